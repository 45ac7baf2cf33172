/*
 * Runnable that checks the controller against code 50005 through the session's l.k. When the check
 * fails, it sends a null result to the pending search. When the check passes, it adds a new
 * n_2.b_2 entry to the controller's browser callback while holding that callback's lock.
 */
package app.callbacks;

import android.os.Bundle;

import androidx.media3.session.n_2;
import androidx.media3.session.v_2;

import browser.BrowserService;
import browser.SearchResult;
import checks.Preconditions;

public final class CustomCommandRunnable implements Runnable {
    public final n_2 session;
    public final androidx.media3.session.q.c_2 callback;
    public final SearchResult result;
    public final Bundle extras;

    public CustomCommandRunnable(n_2 session, androidx.media3.session.q.c_2 callback, SearchResult result, String action, Bundle extras) {
        this.session = session;
        this.callback = callback;
        this.result = result;
        this.extras = extras;
    }

    @Override
    public final void run() {
        v_2 service = this.session;
        androidx.media3.session.q.c_2 controller = this.callback;
        BrowserService.Result pending = this.result;
        if (service.l.k(controller, 50005)) {
            // The controller's d callback must be non-null and must be an n_2.a_2. checkNotNull
            // fails early, before the cast runs.
            androidx.media3.session.q.b_2 controllerCallback = controller.d;
            Preconditions.checkNotNull(controllerCallback);
            n_2.a_2 browserCallback = (n_2.a_2) controllerCallback;
            // List c is changed only while lock object a is held, so other code that locks the
            // same object sees the list in a consistent state.
            synchronized (browserCallback.a) {
                browserCallback.c.add(new n_2.b_2());
            }
            throw null;
        }
        pending.sendResult(null);
    }
}
