/*
 * Runnable that builds a SessionCommand from the stored media ID and asks the service's l.l
 * whether the controller may run it. When that check returns false, it detaches the pending
 * ItemResult.
 */
package app.callbacks;

import android.os.Bundle;

import androidx.media3.session.n_2;
import androidx.media3.session.v_2;

import browser.ItemResult;

public final class CommandRunnable implements Runnable {
    public final n_2 service;
    public final String mediaId;
    public final androidx.media3.session.q.c_2 callback;
    public final ItemResult result;

    public CommandRunnable(n_2 service, String mediaId, androidx.media3.session.q.c_2 callback, ItemResult result, Bundle extras) {
        this.service = service;
        this.mediaId = mediaId;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        v_2 service = this.service;
        Object defaultCommand = SessionCommand.DEFAULT;
        String mediaId = this.mediaId;
        // The command always carries Bundle.EMPTY as its extras, whatever extras were given to the
        // constructor.
        SessionCommand command = new SessionCommand(mediaId, Bundle.EMPTY);
        androidx.media3.session.q.c_2 controller = this.callback;
        if (service.l.l(controller, command)) {
            throw null;
        }
        this.result.detach();
    }
}
