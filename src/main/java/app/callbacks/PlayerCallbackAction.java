/*
 * Works in two roles. As a session task, it wraps the controller and sequence number in a
 * ResultSender and delegates to w_2.K1 with the nested w_2.e_2 held in value. As a listener event,
 * it reports a player error or a playback-parameters change, chosen by type.
 */
package app.callbacks;

import androidx.media3.common.PlaybackException;
import androidx.media3.session.o_2;
import androidx.media3.session.r_2;
import androidx.media3.session.w_2;

import media.PlaybackParameters;
import media.Player;
import util.ListenerSet;

public final class PlayerCallbackAction implements ListenerSet.Event, w_2.e_2 {
    /**
     * 0 selects onPlayerError with a PlaybackException. Any other value selects
     * onPlaybackParametersChanged with PlaybackParameters.
     */
    public final int type;
    public final Object value;

    public PlayerCallbackAction(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final Object f(r_2 session, androidx.media3.session.q.c_2 controller, int i) {
        // The session must be an o_2; any other r_2 fails this cast.
        o_2 legacySession = (o_2) session;
        ResultSender sender = new ResultSender(controller, i);
        return w_2.K1(legacySession, controller, i, (w_2.e_2) this.value, sender);
    }

    @Override
    public final void invoke(Object obj) {
        switch (type) {
            case 0:
                ((Player.Listener) obj).onPlayerError((PlaybackException) this.value);
                return;
            default:
                ((Player.Listener) obj).onPlaybackParametersChanged((PlaybackParameters) this.value);
                return;
        }
    }
}
