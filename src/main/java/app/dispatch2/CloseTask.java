/*
 * Runnable that picks one of two close actions by the kind fixed at construction: kind 0 calls
 * g(null) on a DefaultDrmSession target, and every other kind passes the target to k_2.i.
 */
package app.dispatch2;

import androidx.media3.exoplayer.drm.DefaultDrmSession;

public final class CloseTask implements Runnable
{
    public final int kind;
    public final Object target;

    /**
     * Arguments come as (target, kind). If the target does not match the kind, run throws
     * ClassCastException.
     */
    public CloseTask(Object defaultDrmSession, int dropdownId)
    {
        this.kind = dropdownId;
        this.target = defaultDrmSession;
    }

    @Override
    public final void run()
    {
        switch (this.kind) {
            case 0:
                ((DefaultDrmSession)this.target).g(null);
                break;
            default:
                com.batch.android.m0.k_2.i(
                        (com.batch.android.m0.k_2)this.target);
                break;
        }
    }
}
