/*
 * Session callback that adds one legacy media description to the queue for the requesting
 * controller. The outcome is reported through a session-side callback tied to callbackId.
 */
package app.callbacks;

import android.text.TextUtils;

import androidx.media3.session.LegacyConversions;

import app.compat.LegacyMediaDescription;
import app.concurrent.ControllerFuture;
import app.concurrent.FutureUtils;
import app.concurrent.ImmediateExecutor;
import app.util.Logger;

public final class QueueItemAdder implements androidx.media3.session.s_2.f_2 {
    public final androidx.media3.session.s_2 session;
    public final LegacyMediaDescription mediaItem;
    public final int callbackId;

    public QueueItemAdder(androidx.media3.session.s_2 session, LegacyMediaDescription mediaItem, int callbackId) {
        this.session = session;
        this.mediaItem = mediaItem;
        this.callbackId = callbackId;
    }

    @Override
    public final void e(androidx.media3.session.q.c_2 controller) {
        androidx.media3.session.s_2 session = this.session;
        session.getClass();
        LegacyMediaDescription description = this.mediaItem;
        // A description with a null or empty media ID is rejected with a warning, and nothing is
        // added or reported.
        if (TextUtils.isEmpty(description.mediaId)) {
            Logger.warn("MediaSessionLegacyStub", "onAddQueueItem(): Media ID shouldn't be empty");
            return;
        }
        // The converted item is wrapped in a single-element collection, which is the form the add
        // call accepts.
        com.google.common.collect.o_2 items = com.google.common.collect.g_2.q(LegacyConversions.k(description));
        ControllerFuture controllerFuture = session.g.n(controller, items);
        androidx.media3.session.t_2 callback = new androidx.media3.session.t_2(session, controller, this.callbackId);
        ImmediateExecutor executor = ImmediateExecutor.INSTANCE;
        // Once the future is done, the callback runner passes its result to the callback on the
        // completing thread.
        controllerFuture.addListener(new FutureUtils.CallbackRunner<>(controllerFuture, callback), executor);
    }
}
