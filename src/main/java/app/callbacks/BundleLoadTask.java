/*
 * Pairs a source object with a value and runs one action on them. execute asks the Uploader's
 * event store to load the batch for the stored transport context. e passes a controller session to
 * the service's g field. The constructor used decides what the two fields hold, so only the
 * matching method can be called without a failed cast.
 */
package app.callbacks;

import android.os.Bundle;

public final class BundleLoadTask implements androidx.media3.session.s_2.f_2,
        synchronization.SynchronizationGuard.CriticalSection {
    public final Object value;
    public final Object source;

    @Override
    public Object execute() {
        // The casts fail with ClassCastException when the instance was built with the
        // media-service constructor.
        return ((transportscheduler.Uploader)this.source).eventStore.loadBatch(((
                transport.TransportContext)this.value));
    }

    @Override
    public void e(androidx.media3.session.q.c_2 controllerSession) {
        Bundle libBundle
                = ((Bundle)value);
        androidx.media3.session.s_2 service = (androidx.media3.session.s_2) this.source;
        if (libBundle == null) {
            service.getClass();
            Bundle EMPTY = Bundle.EMPTY;
        }
        service.g.p(controllerSession);
    }

    /**
     * The controller record is not stored; only the service and bundle are kept.
     */
    public BundleLoadTask(androidx.media3.session.s_2 svc, ControllerRecord controller, Bundle libBundle) {
        super();
        this.source = svc;
        this.value = libBundle;
    }

    public BundleLoadTask(transportscheduler.Uploader svc, transport.TransportContext bundle) {
        super();
        this.source = svc;
        this.value = bundle;
    }
}
