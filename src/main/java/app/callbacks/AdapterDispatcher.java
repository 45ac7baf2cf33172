/*
 * Bundles small callback adapters into one class. Each interface method forwards its argument to a
 * single call on another object: building a log event with a payload, passing a result through a
 * static helper, notifying a transition listener, or queueing a ControllerTask on the object that
 * the controller's Y0() returns. The mode field is fixed per instance. The constructors that take
 * an EventTime set it to 1, 8 or 7 and ignore their other arguments.
 */
package app.callbacks;

import com.batch.android.Batch;
import com.google.android.gms.internal.mlkit_common.zzay;

import j$.util.Objects;

public final class AdapterDispatcher implements androidx.media3.session.m_2.a_2, playerutil.ListenerSet.Event,
        tv.melsadex.android.exoplayer2.drm.c_2.b_2, transition.Transition.Notification, com.batch.android.z0.a_2,
        samplefilter.Filter.Predicate, mediautil.ListenerSet.Event {
    public final int mode;

    public AdapterDispatcher(int mode) {
        this.mode = mode;
    }

    /**
     * Wraps value in a new payload object, stores that payload's zzb() result on the builder and
     * returns the built event. The builder is changed in place, so a reused builder keeps this
     * payload.
     */
    public static mlkitlog.LogEvent buildEvent(int value, mlkitlog.LogEvent.Builder builder) {
        zzay payload = new zzay();
        payload.zza(value);
        builder.setPayload(payload.zzb());
        return builder.build();
    }

    @Override
    public com.batch.android.z0.e_2 a(com.batch.android.z0.e_2 result) {
        return Batch.i(result);
    }

    @Override
    public void notifyListener(transition.Transition.Listener listener, transition.Transition source,
            boolean reversed) {
        listener.onTransition(source);
    }

    @Override
    public void e(androidx.media3.session.k_2 controller) {
        // Y0() is called twice. The second result is null-checked and captured by the
        // ControllerTask, which is then handed to S0 on the first result.
        androidx.media3.session.j_2 owner = controller.Y0();
        androidx.media3.session.j_2 target = controller.Y0();
        // A null target stops here with NullPointerException before any task is queued.
        Objects.requireNonNull(target);
        owner.S0(new ControllerTask(target, 0));
    }

    @Override
    public void onEvent(tv.melsadex.android.exoplayer2.r_2.b_2 player) {
        ((teadsanalytics.AnalyticsListener) player).onReleased();
    }

    @Override
    public void invoke(final Object o) {
        int mode = this.mode;
        final exoanalytics.AnalyticsListener listener = (exoanalytics.AnalyticsListener) o;
        // Mode 7 comes from the two-argument exoanalytics constructor, and any other mode takes
        // the default branch. Both branches only null-check the listener.
        switch (mode) {
            case 7:
                {
                    listener.getClass();
                    return;
                }
            default:
                {
                    listener.getClass();
                    return;
                }
        }
    }

    @Override
    public void release() {}

    /**
     * Neither the EventTime nor the float is kept; only the mode is set.
     */
    public AdapterDispatcher(teadsanalytics.AnalyticsListener.EventTime eventTime, float value) {
        mode = 1;
    }

    @Override
    public boolean accepts(int first, int second, int third, int fourth, int fifth) {
        return false;
    }

    public AdapterDispatcher(exoanalytics.AnalyticsListener.EventTime eventTime) {
        mode = 8;
    }

    public AdapterDispatcher(exoanalytics.AnalyticsListener.EventTime eventTime, int value) {
        mode = 7;
    }
}
