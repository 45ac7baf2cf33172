/*
 * Multi-role callback whose single object field is a context, a message string, a session state, a
 * video size or a scheduled future, depending on the method invoked. For listener events, kind 0
 * reports cues, kind 1 reports playback parameters, and any other kind reports a video size
 * change. This includes kind 5, which the video size constructor sets.
 */
package app.callbacks;

import android.content.Context;

import app.analytics.PlaybackEventListener;
import app.common.PlayerApi;
import app.common.VideoDimensions;
import app.util.ListenerList;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonIOException;

import java.util.concurrent.ScheduledFuture;

public final class ScheduledCancelCallback implements ListenerList.Event, OnCompleteListener,
        com.batch.android.f.c0_2.c_2, com.google.gson.internal.g_2 {

    // Selects which of the shared callbacks this instance performs.
    public final int kind;
    public final Object future;

    public ScheduledCancelCallback(Object future, int kind) {
        this.kind = kind;
        this.future = future;
    }

    @Override
    public void a(com.batch.android.f.c0_2 request) {
        com.batch.android.b.f_2.b((Context) future, request);
    }

    @Override
    public Object h() {
        // Always throws, using the field as the message.
        throw new JsonIOException((String) future);
    }

    @Override
    public void invoke(Object t) {
        switch (kind) {
            case 0:
                ((PlayerApi.Listener) t).onCueGroup(((androidx.media3.session.y_2) future).p);
                break;
            case 1:
                ((PlayerApi.Listener) t).onPlaybackParametersChanged(((androidx.media3.session.l_2.d_2) future).a.g);
                break;
            default:
                PlaybackEventListener listener = (PlaybackEventListener) t;
                VideoDimensions videoSize = (VideoDimensions) future;
                listener.onVideoSizeChanged(videoSize);
                int width = videoSize.width;
        }
    }

    @Override
    public void onComplete(Task task) {
        ((ScheduledFuture) future).cancel(false);
    }

    public ScheduledCancelCallback(PlaybackEventListener.EventDetails eventDetails, VideoDimensions videoSize) {
        this.kind = 5;
        this.future = videoSize;
    }
}
