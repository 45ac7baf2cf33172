/*
 * Carries a volume and a session to a later binder call. b sends the session's c value, the
 * controller id and the volume through A1, and any RemoteException passes to the caller.
 */
package app.callbacks;

import android.os.RemoteException;

public final class FloatParamCommand implements androidx.media3.session.k_2.c_2 {
    public final float volume;
    public final androidx.media3.session.k_2 session;

    @Override
    public final void b(androidx.media3.session.f_2 binderIface, int controllerId) throws RemoteException {
        binderIface.A1(session.c, controllerId,
                this.volume);
    }

    public FloatParamCommand(androidx.media3.session.k_2 session, float volume) {
        super();
        this.session = session;
        this.volume = volume;
    }
}
