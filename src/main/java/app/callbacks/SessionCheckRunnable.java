/*
 * Runnable that checks the controller against code 50003 through the session's l.k, and sends a
 * null result to the pending browser request when the check fails.
 */
package app.callbacks;

import android.os.Bundle;

import androidx.media3.session.n_2;

import browser.BrowserService;

public final class SessionCheckRunnable implements Runnable {
    public final n_2 session;
    public final androidx.media3.session.q.c_2 callback;
    public final BrowserService.Result result;
    public final Bundle extras;
    public final String action;

    public SessionCheckRunnable(n_2 session, androidx.media3.session.q.c_2 callback, BrowserService.Result result, Bundle extras, String action) {
        this.session = session;
        this.callback = callback;
        this.result = result;
        this.extras = extras;
        this.action = action;
    }

    @Override
    public final void run() {
        // Only a controller that fails this check reaches sendResult(null). A controller that
        // passes takes the branch that first reads extras.
        boolean allowed = this.session.l.k(this.callback, 50003);
        BrowserService.Result pending = this.result;
        if (allowed) {
            this.extras.getClass();
            throw null;
        }
        pending.sendResult(null);
    }
}
