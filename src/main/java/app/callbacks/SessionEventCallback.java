/*
 * Holds one target used in two ways. As a session, its component's H() is called for a controller;
 * as an upload scheduler, its event store is cleaned up inside a guarded section that returns
 * null.
 */
package app.callbacks;

import app.scheduling.UploadScheduler;
import app.sync.SyncGuard;

public final class SessionEventCallback implements androidx.media3.session.s_2.f_2, SyncGuard.Section {
    public final Object target;

    public SessionEventCallback(Object target) {
        this.target = target;
    }

    @Override
    public final void e(androidx.media3.session.q.c_2 controller) {
        androidx.media3.session.s_2 session = (androidx.media3.session.s_2) this.target;
        session.g.t.H();
    }

    @Override
    public final Object execute() {
        ((UploadScheduler) this.target).eventStore.cleanUp();
        return null;
    }
}
