/*
 * Runs one of three jobs chosen by kind. The jobs are: notifying a session callback on the
 * session's looper thread, completing a future with the session's s() result, and removing a
 * record from two collections of a fragment-side object.
 */
package app.callbacks

import android.os.Looper
import checks.Conditions
import futures.ResultFuture

class SwitchRunnable (
    // Compact replacement for captured runnables: target + payload -> behavior indexes.
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (target as androidx.media3.session.l_2).let {
                    val entry = payload as androidx.media3.session.l_2.d_2
                    val session = it.b
                    // Checks that the current thread's looper is the looper of session.e, so this
                    // runnable is meant to run on that thread. Q is then called before I.
                    Conditions.checkState(
                        Looper.myLooper() == session.e.getLooper())
                    val callback = session.d
                    callback.Q(session, entry.d)
                    callback.I()
                }
            }
            1 -> {
                // s() runs on the thread executing this runnable, and its result is passed
                // unchanged to complete.
                val result = (target as androidx.media3.session.r_2).s()
                (payload as ResultFuture).complete(result)
            }
            else -> {
                (target as androidx.fragment.app.Q_2).let {
                    val record = payload as androidx.fragment.app.Q_2.b_2
                    // The same record is removed from b and then from c.
                    it.b.remove(record)
                    it.c.remove(record)
                }
            }
        }
    }
}
