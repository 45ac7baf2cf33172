package reader.analytics

import appscope.AppScope
import crash.CrashShieldTracker
import login.TrackingManager

/**
 * Tells whether event logging is enabled. It is not when:
 *  - this object is flagged by [CrashShieldTracker],
 *  - the application context is in privacy mode,
 *  - tracking has been opted out, or
 *  - no service was found for the application context.
 */
internal object EventLoggingGate {
  val TRACKED_EVENTS: Set<String> = setOf("fb_mobile_purchase", "StartTrial", "Subscribe")
  fun isEnabled(): Boolean {
    if (CrashShieldTracker.isTracked(
        EventLoggingGate::class.java
      ))
      // A flagged gate returns here, before reading the app context or tracking state.
      return false
    return try {
      !(AppScope.isPrivacyMode(AppScope.applicationContext()) ||
          TrackingManager.isOptedOut()) &&
          (!CrashShieldTracker.isTracked(ServiceAvailability::class.java) &&
              try {
                // The lookup result is cached after the first call.
                if (ServiceAvailability.cachedAvailability == null) {
                  val context = AppScope.applicationContext()
                  // Caches true or false. A lookup that throws leaves the cache null, so the next
                  // call tries again.
                  ServiceAvailability.cachedAvailability = ServiceAvailability.findService(context) != null
                }
                ServiceAvailability.cachedAvailability ?: false
              } catch (throwable: Throwable) {
                CrashShieldTracker.reportError(ServiceAvailability::class.java, throwable)
                false
              })
    } catch (throwable: Throwable) {
      // Any failure is reported and read as disabled instead of being thrown.
      CrashShieldTracker.reportError(EventLoggingGate::class.java, throwable)
      false
    }
  }
}
