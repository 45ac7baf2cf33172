/*
 * Serves three callback roles, chosen by how the object is used: a Batch result callback given an
 * AtomicBoolean, a session task that hands a single MediaItem to session.n, and a listener event
 * whose branch the type code picks.
 */
package app.callbacks;

import androidx.media3.session.r_2;
import androidx.media3.session.w_2;
import androidx.media3.session.y_2;

import com.batch.android.Batch;
import com.batch.android.z0.e_2;
import com.batch.android.z0.f_2;

import java.util.concurrent.atomic.AtomicBoolean;

import media.MediaItem;
import media.Player;
import playback.PlaybackInfo;
import util.ListenerSet;

public final class ChoiceAction implements ListenerSet.Event, w_2.e_2, f_2 {
    /**
     * 0 sends the loading-state event from a y_2. Any other value sends the combined player-state
     * event from a PlaybackInfo.
     */
    public final int type;
    public final Object value;

    public ChoiceAction(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final void a(e_2 result) {
        Batch.n((AtomicBoolean) this.value, result);
    }

    @Override
    public final Object f(r_2 session, androidx.media3.session.q.c_2 controller, int i) {
        // Passes the controller and the item, wrapped by g_2.q, to session.n and returns its
        // result unchanged.
        return session.n(controller, com.google.common.collect.g_2.q((MediaItem) this.value));
    }

    @Override
    public final void invoke(Object obj) {
        switch (type) {
            case 0:
                ((Player.Listener) obj).onIsLoadingChanged(((y_2) this.value).D);
                return;
            default:
                // Passes playbackState first and playWhenReady second, in the order
                // onPlayerStateChanged takes them.
                PlaybackInfo info = (PlaybackInfo) this.value;
                boolean playWhenReady = info.playWhenReady;
                ((Player.Listener) obj).onPlayerStateChanged(info.playbackState, playWhenReady);
                return;
        }
    }
}
