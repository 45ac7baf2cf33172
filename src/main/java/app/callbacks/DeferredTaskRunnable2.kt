/*
 * Runs one of five deferred actions chosen by an integer kind. Each branch casts the untyped
 * target and argument to the types it needs, so a kind paired with the wrong objects throws
 * ClassCastException when run, not when built. Kinds 0 to 4 are fixed, and any other value falls
 * through to the install ping. That branch reads and writes shared preferences and wraps each step
 * in the crash tracker.
 */
package app.callbacks

import android.content.Context
import android.graphics.Bitmap
import androidx.media3.ui.PlayerView
import com.ogury.ed.internal.l6_2
import components.LazyValueSet
import crash.CrashShieldTracker
import inject.ValueProvider
import reader.analytics.EventLoggingGate
import reader.analytics.OnDeviceEventSender
import tasks.TaskRunner

/**
 * Runs one of several deferred tasks, selected by [kind]:
 *
 *  - notifies a media controller
 *  - hands a bitmap to a [PlayerView]
 *  - resolves a value provider into a lazily built set
 *  - runs a wrapped task and reports its failure
 *  - sends the install event once per application id
 */
class DeferredTaskRunnable2(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as androidx.media3.session.r_2).g.N1(
                argument as androidx.media3.session.q.c_2,
                Int.MIN_VALUE, 1,
                androidx.media3.session.w_2.P1(ControllerTask(1))
            )
            1 -> PlayerView.a(target as PlayerView, argument as Bitmap)
            2 -> l6_2.a(target as String, argument as l6_2)
            3 -> {
                val p = target as LazyValueSet
                val future = argument as ValueProvider
                // Locking on the set makes the null check and the add one atomic step for any code
                // that also locks on it. Before values exist, providers wait unresolved in
                // pendingProviders; after that, each provider is resolved at once with get() and
                // its value added.
                synchronized(p) {
                    if (p.values == null) p.pendingProviders.add(future) else p.values.add(future.get())
                }
            }
            4 -> {
                val r = target as Runnable
                // Only Exception subclasses are caught and passed to the holder's outer onFailure,
                // so Errors still escape run. The argument is cast only on failure, so a wrong
                // argument type shows up only when the task throws.
                try { r.run() } catch (e: Exception) {
                    val h = argument as TaskRunner.AuthTaskHolder
                    h.outer.onFailure(e)
                }
            }
            else -> {
                val ctx = target as Context
                val id = argument as String
                // The whole ping is skipped once the tracker has flagged EventLoggingGate;
                // otherwise any throwable below is reported against that class instead of
                // escaping.
                if (!CrashShieldTracker.isTracked(EventLoggingGate::class.java)) {
                    try {
                        val prefs = ctx.getSharedPreferences("com.facebook.sdk.attributionTracking", 0)
                        val key = "pingForOnDevice$id"
                        // A missing entry reads as 0, so the ping runs once per id: after it, the
                        // current time in milliseconds is stored and later runs with the same id
                        // skip it. The time is stored even when the send threw or the tracker
                        // skipped it.
                        if (prefs.getLong(key, 0L) == 0L) {
                            if (!CrashShieldTracker.isTracked(OnDeviceEventSender::class.java)) {
                                try {
                                    OnDeviceEventSender.send(OnDeviceEventSender.EventType.MOBILE_APP_INSTALL, id, emptyList())
                                } catch (t: Throwable) {
                                    CrashShieldTracker.reportError(OnDeviceEventSender::class.java, t)
                                }
                            }
                            val editor = prefs.edit()
                            editor.putLong(key, System.currentTimeMillis())
                            editor.apply()
                        }
                    } catch (t: Throwable) {
                        CrashShieldTracker.reportError(EventLoggingGate::class.java, t)
                    }
                }
            }
        }
    }
}
