/*
 * Notes the wall-clock time when the owner pauses and, on the next resume, calls onTimeout if more
 * than the configured seconds have passed. onPause stores the timestamp and onResume checks it and
 * then clears it, so only a resume that follows a pause can trigger the callback.
 */
package app.compat

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Add this lifecycle observer to the Activity of your Application to detect
 * when the user resumes the Application after a given timeout.
 */
class ResumeTimeoutObserver(
    seconds: Long
): DefaultLifecycleObserver {

    var onTimeout: () -> Unit = DefaultCallback

    private val timeoutMillis = TimeUnit.SECONDS.toMillis(seconds)

    /**
     * A value of -1 means no pause is recorded, so onResume skips the check.
     */
    private var pausedAtMillis: Long = -1

    override fun onCreate(owner: LifecycleOwner): Unit = super.onCreate(owner)

    override fun onDestroy(owner: LifecycleOwner): Unit = Unit

    override fun onPause(owner: LifecycleOwner) { pausedAtMillis = System.currentTimeMillis() }

    override fun onResume(owner: LifecycleOwner) {
        if (pausedAtMillis > -1) {
            val diffMillis = abs(System.currentTimeMillis() - pausedAtMillis)
            // The comparison is strict: with 30 seconds, a 30000 ms gap does nothing and 30001 ms
            // fires.
            if (timeoutMillis < diffMillis) onTimeout()
        }
        // Clearing this stops a later resume with no pause between from reusing an old timestamp.
        pausedAtMillis = -1
    }

    override fun onStart(owner: LifecycleOwner): Unit = super.onStart(owner)

    override fun onStop(owner: LifecycleOwner): Unit = Unit


    private object DefaultCallback: () -> Unit {
        override fun invoke() {}
    }

}
