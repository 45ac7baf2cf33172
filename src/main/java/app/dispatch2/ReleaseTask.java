/*
 * Runnable with three actions chosen by kind. Kind 0 undoes what DispatchTask kind 0 sets up, kind
 * 1 decrements a CategoryView's pendingCount, and other kinds hand the target to y8_2.c.
 */
package app.dispatch2;

import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSession;

import io.didomi.sdk.view.ctv.DidomiTVSwitch;
import io.didomi.sdk.y8_2;

public final class ReleaseTask implements Runnable {
    public final int kind;
    public final Object target;

    public ReleaseTask(Object view, int dropdownId)
    {
        this.kind = dropdownId;
        this.target = view;
    }

    @Override
    public final void run()
    {
        switch (this.kind) {
            case 0:
                androidx.media3.exoplayer.drm.DefaultDrmSessionManager.c_2 c;

                c = (DefaultDrmSessionManager.c_2)this.target;
                // The first run calls g on the session, removes c from n and sets c.c, so later
                // runs do nothing. Once c.c is set, DispatchTask also skips the entry.
                if (!c.c) {
                    DrmSession session = c.b;

                    // c.b stays null if DispatchTask's branch was skipped; then only the removal
                    // and the flag happen.
                    if (session != null) {
                        session.g(c.a);
                    }
                    c.this$0.n.remove(c);
                    c.c = true;
                }
                break;
            case 1:
                app.views.CategoryView categoryView = (app.views.CategoryView)this.target;
                categoryView.pendingCount--;
                break;
            default:
                y8_2.c((DidomiTVSwitch)this.target);
                break;
        }
    }
}
