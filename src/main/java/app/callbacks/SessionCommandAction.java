/*
 * Binder call that forwards the session's c field, the caller's int and the stored result code to
 * m1 on the given binder.
 */
package app.callbacks;

import android.os.RemoteException;

import androidx.media3.session.f_2;
import androidx.media3.session.k_2;

public final class SessionCommandAction implements k_2.c_2 {
    public final k_2 session;
    public final int resultCode;

    public SessionCommandAction(k_2 session, int resultCode) {
        this.session = session;
        this.resultCode = resultCode;
    }

    @Override
    public final void b(f_2 binder, int i) throws RemoteException {
        binder.m1(session.c, i, resultCode);
    }
}
