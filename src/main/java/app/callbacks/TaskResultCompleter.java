/*
 * Holder-based callback. As a listener event it reports a session state's audio attributes, and on
 * task completion it resolves a bind request's completion with null.
 */
package app.callbacks;

import app.common.PlayerApi;
import app.messaging.ServiceConnector;
import app.util.ListenerList;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskResultCompleter implements ListenerList.Event, OnCompleteListener {

    public final Object holder;

    public TaskResultCompleter(Object holder) {
        this.holder = holder;
    }

    @Override
    public void invoke(Object t) {
        ((PlayerApi.Listener) t).onAudioAttributesChanged(((androidx.media3.session.y_2) holder).o);
    }

    @Override
    public void onComplete(Task task) {
        ((ServiceConnector.BindRequest) holder).completion.trySetResult(null);
    }
}
