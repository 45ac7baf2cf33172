/*
 * Runs one of four kinds of deferred work, chosen by the integer kind, and casts the stored target
 * to the type that branch expects. Kind 0 runs billing callbacks guarded by the crash shield, kind
 * 1 logs completion and passes the target to each entry of its list, kind 2 calls a success
 * listener, and any other kind invokes a function. Target and kind must match, or the cast throws
 * ClassCastException.
 */
package app.analytics

import android.util.Log
import androidx.fragment.app.d_2
import crash.CrashShieldTracker
import tasks.ConnectionState
import tasks.Task
import tv.melsadex.sdk.utils.logger.MelsadexLog

/**
 * A [Runnable] that runs one of several kinds of deferred work, selected by [kind].
 */
@Suppress("UNCHECKED_CAST")
class DelayedTask(val target: Any, val kind: Int) : Runnable {

    /**
     * The state argument is never stored; only the listener is kept, with kind 2.
     */
    constructor(listener: Task.OnSuccessListener, state: ConnectionState) : this(listener, 2)

    constructor(function: Function0<Unit>) : this(function, 3)

    override fun run() {
        when (kind) {
            0 -> {
                val callbacks = target as BillingCallbacks
                // Skips the work while the crash shield tracks BillingCallbacks, and reports a
                // throw to it instead of letting it escape.
                if (!CrashShieldTracker.isTracked(BillingCallbacks::class.java)) {
                    try {
                        callbacks.execute()
                    } catch (throwable: Throwable) {
                        CrashShieldTracker.reportError(BillingCallbacks::class.java, throwable)
                    }
                }
            }

            1 -> {
                val group = target as d_2.g_2
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for all operations has completed")
                }
                for (transitionOperation in group.c) {
                    (transitionOperation as d_2.h_2).a.c(group)
                }
            }

            2 -> {
                val successListener = target as Task.OnSuccessListener
                successListener.onSuccess()
            }

            else -> {
                val function = target as Function0<Unit>
                try {
                    function.invoke()
                } catch (exception: Exception) {
                    // An exception with a null message is swallowed without logging, while an
                    // Error is not caught here.
                    exception.message?.let { message ->
                        MelsadexLog.w("runOnMainThreadPostDelayed", message)
                    }
                }
            }
        }
    }
}
