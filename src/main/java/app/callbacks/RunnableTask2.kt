/*
 * Runs one of three deferred actions chosen by kind: pushing a media session's state to its
 * connected controllers, scrolling a chat list near its end, or calling a on an R.b0 target.
 */
package app.callbacks

import android.os.RemoteException
import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity

class RunnableTask2(
    @JvmField val target: Any?, @JvmField val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val session = target as androidx.media3.session.r_2
                synchronized(session.a) {}
                val state = session.t.U0()
                // State is pushed only when no message 1 is pending on session.c and x_2.a accepts
                // the state together with session.s.c.
                if (!session.c.hasMessages(1) && androidx.media3.session.x_2.a(state, session.s.c)) {
                    val connectedControllers = session.g.d
                    val controllers = connectedControllers.f()
                    for (i in 0 until controllers.size) {
                        val controller = controllers[i] as androidx.media3.session.q.c_2
                        // Commands 16 and 17 are checked for each controller, so each one gets the
                        // state built with its own command availability.
                        val firstCommandAvailable = connectedControllers.j(controller, 16)
                        val secondCommandAvailable = connectedControllers.j(controller, 17)
                        session.b(controller, A2.k2_2(state, firstCommandAvailable, secondCommandAvailable, controller))
                    }
                    try {
                        session.h.i.c(0, state, true, true, 0)
                    } catch (e: RemoteException) {
                        s1.p_2.e("MediaSessionImpl", "Exception in using media1 API", e)
                    }
                }
                // This is called whether or not the state was pushed.
                session.w()
            }
            1 -> {
                val activity = target as ChatAIActivity
                activity.layoutManager.a = true
                // Targets the third item from the end: with 10 items the position is 7, and with
                // fewer than 3 items the scroll is skipped.
                val position = activity.P().j.size - 3
                if (position >= 0) {
                    activity.layoutManager.smoothScrollToPosition(activity.Q().e, null, position)
                }
            }
            else -> {
                (target as R.b0).a()
            }
        }
    }
}
