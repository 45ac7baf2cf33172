/*
 * Sends a command through the session stub carrying the controller's field c, the call's sequence
 * number, and the flag and position captured at construction.
 */
package app.callbacks;

import android.os.RemoteException;

public final class SessionCommandSender implements androidx.media3.session.k_2.c_2 {
    public final androidx.media3.session.k_2 session;
    public final boolean flag;
    public final int position;

    public SessionCommandSender(androidx.media3.session.k_2 session, boolean flag, int position) {
        this.session = session;
        this.flag = flag;
        this.position = position;
    }

    @Override
    public final void b(androidx.media3.session.f_2 sessionStub, int sequence) throws RemoteException {
        sessionStub.s1(this.session.c, sequence, this.flag, this.position);
    }
}
