/*
 * Session callback that seeks the session's player, g.t, to the stored position in milliseconds,
 * whichever controller made the request.
 */
package app.callbacks;

import androidx.media3.session.s_2;

public final class SeekCallback implements s_2.f_2 {
    public final s_2 session;
    public final long positionMs;

    public SeekCallback(s_2 session, long positionMs) {
        this.session = session;
        this.positionMs = positionMs;
    }

    @Override
    public final void e(androidx.media3.session.q.c_2 controller) {
        this.session.g.t.seekTo(this.positionMs);
    }
}
