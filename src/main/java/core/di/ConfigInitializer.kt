/*
 * Runs one of two actions picked by the constructor id: setting three JsonBuilder flags, or
 * tracking the argument.
 */
package core.di

import analytics.TrackerManager
import com.midezo.kmm.logic.tracking.TrackingEntity
import kotlinx.serialization.json.JsonBuilder

@Suppress("FunctionName")
class ConfigInitializer(
    private val `$id`: Int
) : Function1<Any?, Unit> {
  override fun invoke(p0: Any?) {
    // Unchecked casts: an argument of the wrong type for the id throws ClassCastException.
    when (`$id`) {
      0 -> {
        val jsonBuilder = p0 as JsonBuilder
        jsonBuilder.d = true
        jsonBuilder.c = true
        jsonBuilder.o = true
      }

      else -> TrackerManager.instance.track(p0 as TrackingEntity)
    }
  }
}
