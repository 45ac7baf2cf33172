package app.analytics

import android.hardware.SensorManager
import crash.CrashShieldTracker
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Global state holder for sensor handling and the current session id.
 */
object SessionState {

    @Volatile
    var isInitialized = false

    /**
     * Backing value for [sessionId].
     */
    var currentSessionId: String? = null

    val isFirstRun = AtomicBoolean(true)

    var sensorManager: SensorManager? = null

    var sensorListener: SensorListener? = null

    val isSensorActive = AtomicBoolean(false)

    val sensorEventListener = SensorEventHandler()

    /**
     * Returns a random UUID for the current session, generated on first access.
     * Returns null when this class is disabled by the crash shield or generation fails.
     */
    val sessionId: String?
        get() {
            // Once the crash shield tracks this class, every call returns null and no id is
            // generated.
            if (CrashShieldTracker.isTracked(SessionState::class.java)) {
                return null
            }
            try {
                // The first id is stored, so later calls return the same value.
                if (currentSessionId == null) {
                    currentSessionId = UUID.randomUUID().toString()
                }
                return currentSessionId as String
            } catch (throwable: Throwable) {
                // Failures go to the crash shield instead of propagating, and the caller gets
                // null.
                CrashShieldTracker.reportError(SessionState::class.java, throwable)
                return null
            }
        }
}
