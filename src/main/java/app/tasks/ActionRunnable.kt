/*
 * Wraps one of three jobs in a Runnable for later posting, with kind choosing the branch and
 * target and payload cast to what that branch expects. Kinds 0 and 1 have their own branches;
 * every other value takes the input-watcher branch.
 */
package app.tasks

import android.view.View
import android.widget.EditText
import androidx.media3.session.j_2
import androidx.media3.session.p_2
import androidx.media3.session.q
import androidx.media3.session.u_2
import common.Logger
import common.Util
import concurrent.ControllerFuture
import concurrent.FutureUtils
import input.InputWatcher
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import crash.CrashShieldTracker

/**
 * Runs one of several small tasks, selected by [kind]:
 * 0: passes a string to the player's listener.
 * 1: cancels or releases a pending media controller.
 * other: lets an [InputWatcher] watch the view when it is an [EditText].
 */
class ActionRunnable(
    @JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?,
) : Runnable {
    override fun run() {
         when (kind) {
            0 -> {
                val eventDispatcher = target as DispatchHolder

                // static read whose value is not used
                Util.sdkInt
                val proxy = eventDispatcher.listener.`this$0`
                proxy.s.E(payload as String)
            }
             1 -> {
                 // static read whose value is not used
                 u_2.h
                 val pendingFutures = (target as p_2).h
                 val controllerHolder = payload as q
                 // Removing the future first means a second run with the same payload finds
                 // nothing. cancel(false) returning false means the future already finished, so
                 // its controller is fetched and released; a cancelled or failed future is only
                 // logged before a.u is cleared.
                 val future = pendingFutures.remove(controllerHolder) as ControllerFuture<*>?
                 if (future != null && !future.cancel(false)) {
                     val controller = try {
                         FutureUtils.getDone(future) as j_2
                     } catch (e: CancellationException) {
                         Logger.warn("MediaController", "MediaController future failed (so we couldn't release it)", e)
                         controllerHolder.a.u = null
                         return
                     } catch (e: ExecutionException) {
                         Logger.warn("MediaController", "MediaController future failed (so we couldn't release it)", e)
                         controllerHolder.a.u = null
                         return
                     }
                     controller.release()
                 }
                 // Reached when no future was stored or it was cancelled in time; every path out
                 // of this branch sets a.u to null.
                 controllerHolder.a.u = null
             }
            else -> {
                val view = target as View
                val inputWatcher = payload as InputWatcher

                // Skipped entirely once the tracker lists InputWatcher. Any throwable from watch
                // is reported to the tracker instead of escaping run, and views other than
                // EditText are left untouched.
                if (!CrashShieldTracker.isTracked(InputWatcher::class.java)) {
                    try {
                        if (view is EditText) {
                            inputWatcher.watch(view)
                        }
                    } catch (throwable: Throwable) {
                        CrashShieldTracker.reportError(InputWatcher::class.java, throwable)
                    }
                }
            }
        }
    }
}
