/*
 * Listener event that reports the session's device volume, read when the event fires, together
 * with the muted flag fixed at construction.
 */
package app.callbacks;

import app.common.PlayerApi;
import app.util.ListenerList;

public final class SessionStateNotifier implements ListenerList.Event {
    public final androidx.media3.session.k_2 session;
    public final boolean muted;

    public SessionStateNotifier(androidx.media3.session.k_2 session, boolean muted) {
        this.session = session;
        this.muted = muted;
    }

    @Override
    public final void invoke(Object obj) {
        ((PlayerApi.Listener) obj).onDeviceVolumeChanged(this.session.o.r, this.muted);
    }
}
