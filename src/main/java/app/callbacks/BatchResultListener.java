/*
 * Bridges one stored object to two callbacks. The Batch result callback hands an AtomicBoolean and
 * the result to Batch.e, and the listener event reports field B of a y_2 as the playback state.
 */
package app.callbacks;

import androidx.media3.session.y_2;

import com.batch.android.Batch;
import com.batch.android.z0.e_2;
import com.batch.android.z0.f_2;

import java.util.concurrent.atomic.AtomicBoolean;

import media.Player;
import util.ListenerSet;

public final class BatchResultListener implements ListenerSet.Event, f_2 {
    /**
     * Its type depends on the path used: an AtomicBoolean for a, a y_2 for invoke.
     */
    public final Object target;

    public BatchResultListener(Object target) {
        this.target = target;
    }

    @Override // com.batch.android.z0.f_2
    public final void a(e_2 result) {
        Batch.e((AtomicBoolean) target, result);
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onPlaybackStateChanged(((y_2) target).B);
    }
}
