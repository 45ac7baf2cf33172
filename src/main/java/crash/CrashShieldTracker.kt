/*
 * Remembers which objects reported errors, but only while reportingEnabled is true, and analyzes
 * and saves each error only when debug flags allow. isTracked asks that same set.
 */
package crash

import analysis.ErrorAnalyzer
import net.melsatia.ErrorReporter
import sdk.DebugFlags
import java.util.Collections
import java.util.WeakHashMap

object CrashShieldTracker {
    @JvmField
    val trackedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())
    @JvmField
    var reportingEnabled: Boolean = false

    @JvmStatic
    fun reportError(source: Any, error: Throwable?) {
        if (reportingEnabled) {
            trackedObjects.add(source)
            if (DebugFlags.isEnabled()) {
                ErrorAnalyzer.analyze(error)
                ErrorReporter.Factory.create(
                    error,
                    ErrorReporter.ErrorActionName.CrashShield
                ).save()
            }
        }
    }

    @JvmStatic
    fun isTracked(source: Any): Boolean {
        return trackedObjects.contains(source)
    }
}
