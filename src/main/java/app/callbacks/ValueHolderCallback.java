/*
 * Holds one value and serves five callbacks with it, each casting value to the type it needs.
 * invoke needs a y_2 state, onIterationFinished an l_2 session, then a CountDownLatch, create any
 * object, and accept MediaMetadata. A value of the wrong type fails with ClassCastException in the
 * method used.
 */
package app.callbacks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public final class ValueHolderCallback implements mediautil.ListenerSet.Event,
        mediautil.ListenerSet.IterationFinishedEvent, mediautil.Consumer, components.ComponentFactory, Continuation {
    public final Object value;

    @Override
    public void invoke(final Object o) {
        final mediacommon.Player.Listener cb = (mediacommon.Player.Listener)o;
        androidx.media3.session.y_2 state = (androidx.media3.session.y_2)this.value;
        cb.onModeChanged(state.m);
    }

    @Override
    public void onIterationFinished(final Object o, final mediacommon.FlagSet command) {
        final mediacommon.Player.Listener cb = (mediacommon.Player.Listener)o;
        androidx.media3.session.l_2 session = (androidx.media3.session.l_2)this.value;
        session.getClass();
        // Wraps the flag set in a Player.Events and reports it together with the session's b
        // field.
        final mediacommon.Player.Events listener = new mediacommon.Player.Events(command);
        cb.onEvents(session.b, listener);
    }

    @Override
    public Object then(final Task task) {
        final CountDownLatch latch = (CountDownLatch)this.value;
        // Each completed task counts the latch down by one, whether it succeeded or failed.
        // Returning null gives the next Task a null result.
        latch.countDown();
        return null;
    }

    @Override
    public Object create(final components.ComponentContainer frameworkMetrics) {
        return this.value;
    }

    @Override
    public void accept(final Object o) {
        final ControllerCallback session = (ControllerCallback)o;
        session.onMetadataChanged((mediacommon.MediaMetadata)this.value);
    }

    public ValueHolderCallback(final Object value) {
        super();
        this.value = value;
    }
}
