/*
 * Session callback that, for any controller, converts the stored stream value with
 * LegacyConversions and hands the result to a component reached through the session.
 */
package app.callbacks;

import androidx.media3.session.LegacyConversions;

public final class LegacySessionCallback implements androidx.media3.session.s_2.f_2 {
    public final androidx.media3.session.s_2 session;
    public final int stream;

    public LegacySessionCallback(androidx.media3.session.s_2 session, int stream) {
        this.session = session;
        this.stream = stream;
    }

    @Override
    public final void e(androidx.media3.session.q.c_2 controller) {
        this.session.g.t.g(LegacyConversions.v(this.stream));
    }
}
