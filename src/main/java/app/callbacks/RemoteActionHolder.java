/*
 * Wraps a single value for three callbacks, and the constructors differ only in which argument
 * they keep. e takes the r_2 held in field g of the stored service. When that r_2's t.V0() is
 * non-null, e hands the controller to v and builds an immediate future holding SessionResult -6.
 */
package app.callbacks;

import androidx.car.app.utils.RemoteUtils;

import java.util.List;

public final class RemoteActionHolder implements androidx.media3.session.s_2.f_2, RemoteUtils.a_2,
        mediautil.ListenerSet.Event {
    public final Object value;

    @Override
    public Object a() {
        androidx.car.app.utils.m_2.a();
        androidx.car.app.utils.m_2.a();
        throw null;
    }

    @Override
    public void e(final androidx.media3.session.q.c_2 controller) {
        final androidx.media3.session.r_2 lib = ((androidx.media3.session.s_2)this.value).g;
        if (lib.t.V0() != null) {
            lib.v(controller);
            lib.e.getClass();
            futures.FutureUtils.immediateFuture(new SessionResult(-6));
        }
    }

    @Override
    public void invoke(final Object o) {
        ((exoanalytics.AnalyticsListener) o).getClass();
    }

    /**
     * The receiver argument is not kept; only the service is stored.
     */
    public RemoteActionHolder(final androidx.media3.session.s_2 service,
            final mediacommon.CommandArgument outReceiver) {
        super();
        this.value = service;
    }

    public RemoteActionHolder(final Object value) {
        super();
        this.value = value;
    }

    /**
     * Keeps only the items list; the EventTime is not stored.
     */
    public RemoteActionHolder(final exoanalytics.AnalyticsListener.EventTime eventTime, final List items) {
        super();
        this.value = items;
    }
}
