/*
 * Runnable that asks the session's l.k whether the controller passes check code 50004, and
 * otherwise sends a null result to the pending browser request.
 */
package app.callbacks;

import androidx.media3.session.n_2;

import browser.BrowserService;

public final class CheckAndFailRunnable implements Runnable {
    public final n_2 session;
    public final androidx.media3.session.q.c_2 callback;
    public final BrowserService.Result result;

    public CheckAndFailRunnable(n_2 session, androidx.media3.session.q.c_2 callback, BrowserService.Result result, String action) {
        this.session = session;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // Only a controller that fails this check reaches sendResult(null) below.
        if (this.session.l.k(this.callback, 50004)) {
            throw null;
        }
        this.result.sendResult(null);
    }
}
