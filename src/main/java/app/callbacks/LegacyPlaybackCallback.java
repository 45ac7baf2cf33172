/*
 * Wraps one object and serves six callback interfaces, each casting it to its own type. The
 * central path is e: when the controller is connected and its k collection is empty, a
 * PositionInfo update replaces the controller's current one, but only if the update is newer and
 * x_2.a accepts the pair. f runs a stored w_2.b_2 against the session's player, reports result
 * code 0 to the controller, and returns ImmediateFuture.NULL.
 */
package app.callbacks;

import androidx.media3.session.k_2;
import androidx.media3.session.w_2;
import androidx.media3.session.y_2;

import com.batch.android.Batch;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import java.util.concurrent.atomic.AtomicReference;

import futures.ImmediateFuture;
import media.FlagSet;
import media.Player;
import util.ListenerSet;

public final class LegacyPlaybackCallback implements ListenerSet.IterationFinishedEvent, ListenerSet.Event, androidx.media3.session.m_2.a_2,
        w_2.e_2, com.batch.android.z0.f_2, ObjectConstructor {
    /**
     * Its type depends on the callback: AtomicReference, k_2, PositionInfo, w_2.b_2, String or
     * y_2.
     */
    public final Object holder;

    public LegacyPlaybackCallback(Object holder) {
        this.holder = holder;
    }

    @Override // com.batch.android.z0.f_2
    public final void a(com.batch.android.z0.e_2 result) {
        Batch.b((AtomicReference) this.holder, result);
    }

    @Override // util.ListenerSet.IterationFinishedEvent
    public final void onIterationFinished(Object obj, FlagSet flags) {
        ((Player.Listener) obj).onEvents(((k_2) this.holder).Y0(), new Player.Events(flags));
    }

    @Override // androidx.media3.session.m_2.a_2
    public final void e(k_2 controller) {
        // Updates are dropped while the controller is disconnected or while k holds entries.
        if (controller.isConnected() && controller.k.isEmpty()) {
            PositionInfo current = controller.o.c;
            // Example: with a current event time of 1000 ms, an update at 1200 ms passes the time
            // test, but an update at 1000 ms does not, because equal times do not count as newer.
            long currentTimeMs = current.eventTimeMs;
            PositionInfo update = (PositionInfo) this.holder;
            // only newer position info replaces the current one
            if (currentTimeMs < update.eventTimeMs && androidx.media3.session.x_2.a(update, current)) {
                controller.o = controller.o.j(update);
            }
        }
    }

    @Override // androidx.media3.session.w_2.e_2
    public final Object f(androidx.media3.session.r_2 session, androidx.media3.session.q.c_2 controller, int i) {
        session.l();
        PlayerWrapper t = session.t;
        ((w_2.b_2) this.holder).a(t, controller);
        // Reports SessionResult code 0 for sequence number i after the action has run on the
        // player.
        w_2.O1(controller, i, new SessionResult(0));
        return ImmediateFuture.NULL;
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public final Object construct() {
        // Always throws, with the held string as the message.
        throw new JsonIOException((String) this.holder);
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onIsPlayingChanged(((y_2) this.holder).A);
    }
}
