/*
 * Maps a value by kind: kind 0 logs it as a failed-suggestions throwable; any other kind returns
 * two tabs plus a field of the cast value.
 */
package app.citysearch

import app.cash.zipline.internal.bridge.SerializableZiplineFunction
import app.logging.AppLogger

class ErrorLogOrNameFunction(private val kind: Int) : (Any?) -> Any {
    override fun invoke(value: Any?) = when (kind) {
        0 -> AppLogger.d("Failed to get city suggestions", value as Throwable)
        else -> "\t\t" + (value as SerializableZiplineFunction).b
    }
}
