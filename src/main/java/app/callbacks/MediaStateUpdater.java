/*
 * Applies or forwards state for a media session controller. e compares the new player commands
 * (key) and session commands (value) with the controller's current ones. It then rebuilds the
 * derived command sets that depend on them and notifies only the parts that changed. f runs
 * another e_2 request and chains its future through a ResultConverter. a forwards a result to a
 * static helper together with both stored values.
 */
package app.callbacks;

import android.os.Looper;

import j$.util.Objects;

import java.util.List;

public final class MediaStateUpdater implements androidx.media3.session.m_2.a_2, androidx.media3.session.w_2.e_2,
        com.batch.android.z0.f_2 {
    public final Object value;
    public final Object key;

    @Override
    public void a(com.batch.android.z0.e_2 result) {
        com.batch.android.m0.j_2.k((com.batch.android.m0.j_2) value, (List) key, result);
    }

    @Override
    public void e(androidx.media3.session.k_2 ctrl) {
        // A disconnected controller keeps its old commands, and nothing is updated or reported.
        if (ctrl.isConnected()) {
            mediacommon.Player.Commands oldPosInfo = ctrl.v;
            mediacommon.Player.Commands newCommands = (mediacommon.Player.Commands) this.key;
            boolean equal = Objects.equals(oldPosInfo, newCommands);
            SessionCommands oldSessionCommands = ctrl.u;
            SessionCommands newSessionCommands = (SessionCommands) this.value;
            boolean equal2 = Objects.equals(oldSessionCommands, newSessionCommands);
            // When both command sets equal the current ones, the whole update is skipped.
            if (!equal || !equal2) {
                mediacommon.Player.Commands oldPosInfo2;
                // Assigned even when only the player commands changed, which leaves the same
                // session commands in place.
                ctrl.u = newSessionCommands;
                boolean maxCommandsChanged1 = false;
                if (!equal) {
                    ctrl.v = newCommands;
                    oldPosInfo2 = ctrl.x;
                    // x is recomputed from the new player commands and w. maxCommandsChanged1 is
                    // true only if that result differs from the old x.
                    ctrl.x = androidx.media3.session.k_2.S0(newCommands, ctrl.w);
                    maxCommandsChanged1 = !ctrl.x.equals(oldPosInfo2);
                }
                boolean maxCommandsChanged2 = false;
                boolean availableCommandsChanged;
                availableCommandsChanged = false;
                // s and t depend on both the session commands and x, so they are rebuilt when
                // either changed. t is computed from the new s, so s must be assigned first.
                if (!equal2 || maxCommandsChanged1) {
                    com.google.common.collect.o_2 oldCommands
                            = ctrl.s;
                    com.google.common.collect.o_2 oldPositionInfos
                            = ctrl.t;
                    com.google.common.collect.o_2 newAvailableCommands
                            = androidx.media3.session.k_2.o1(ctrl.r, ctrl.q, newSessionCommands, ctrl.x, ctrl.I);
                    ctrl.s = newAvailableCommands;
                    ctrl.t = androidx.media3.session.k_2.n1(
                            newAvailableCommands,
                            ctrl.q,
                            ctrl.I,
                            newSessionCommands,
                            ctrl.x);
                    availableCommandsChanged = !ctrl.s.equals(oldCommands);
                    maxCommandsChanged2 = !ctrl.t.equals(oldPositionInfos);
                }
                androidx.media3.session.j_2 notificationController;
                if (maxCommandsChanged1) {
                    // A change in x is queued on listener set i under code 13, before the
                    // notification-controller calls below.
                    ctrl.i.f(13, new ControllerListenerEvent(
                            ctrl, 0));
                }
                if (!equal2) {
                    notificationController = ctrl.Y0();
                    notificationController.getClass();
                    // Each notification must run on the looper of the notification controller's
                    // handler e, and checkState throws otherwise.
                    checks.Assertions.checkState(Looper.myLooper() == notificationController.e.getLooper() ? true : false);
                    // A change in session commands is reported through A() on the d object.
                    notificationController.d.A();
                }
                if (maxCommandsChanged2) {
                    notificationController = ctrl.Y0();
                    notificationController.getClass();
                    checks.Assertions.checkState(Looper.myLooper() == notificationController.e.getLooper() ? true : false);
                    notificationController.d.getClass();
                }
                if (availableCommandsChanged) {
                    notificationController = ctrl.Y0();
                    notificationController.getClass();
                    checks.Assertions.checkState(Looper.myLooper() == notificationController.e.getLooper() ? true : false);
                    notificationController.d.I();
                }
            }
        }
    }

    @Override
    public Object f(androidx.media3.session.r_2 sess, androidx.media3.session.q.c_2 controller, int seq) {
        // l() runs on the session before the wrapped request is made.
        sess.l();
        final futures.ControllerFuture future
                = (futures.ControllerFuture) ((androidx.media3.session.w_2.e_2) this.value).f(sess, controller, seq);
        final androidx.media3.session.w_2.c_2 resultProvider
                = (androidx.media3.session.w_2.c_2) this.key;
        // Chains the wrapped request's future into a ResultConverter built from the session, the
        // controller and the c_2 stored in key.
        return mediautil.LogConfig.transformFutureAsync(future, new ResultConverter(
                sess, controller, resultProvider));
    }

    /**
     * v goes into value and k into key. What each holds depends on which interface method the
     * caller will use.
     */
    public MediaStateUpdater(Object v,
                             Object k) {
        super();
        key = k;
        value = v;
    }
}
