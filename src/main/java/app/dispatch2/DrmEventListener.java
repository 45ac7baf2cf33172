/*
 * Moves MediaDrm event callbacks onto the session manager's Handler. Each onEvent becomes a
 * message whose what is the event code and whose obj is the session ID, so handling happens on
 * that handler's thread rather than the callback thread.
 */
package app.dispatch2;

import android.media.MediaDrm;
import android.os.Handler;

import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;

public final class DrmEventListener implements MediaDrm.OnEventListener {
    public final androidx.media3.exoplayer.drm.g_2 mediaDrm;
    public final DefaultDrmSessionManager.a_2 owner;

    public DrmEventListener(androidx.media3.exoplayer.drm.g_2 mediaDrm, DefaultDrmSessionManager.a_2 owner) {
        this.mediaDrm = mediaDrm;
        this.owner = owner;
    }

    @Override
    public final void onEvent(MediaDrm mediaDrm, byte[] sessionId, int event, int i2, byte[] bArr) {
        // A null mediaDrm field or null handler throws NullPointerException before any message is
        // sent; the extra int and byte array are not forwarded.
        this.mediaDrm.getClass();
        Handler handler = this.owner.this$0.x;
        handler.getClass();
        handler.obtainMessage(event, sessionId).sendToTarget();
    }
}
