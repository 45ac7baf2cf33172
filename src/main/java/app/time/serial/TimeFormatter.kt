/*
 * Holds four lazily created format values and a helper that formats an Instant with a
 * SimpleDateFormat, returning null instead of throwing.
 */
package app.time.serial

import app.di.MiscProvider
import app.di.ModuleProvider
import app.di.TopicProvider
import app.di.UtilityProvider
import app.logging.Logger
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date

object TimeFormatter {

    val dateFormat by lazy(MiscProvider(2))

    val timeFormat by lazy(ModuleProvider(4))

    val dateTimeFormat by lazy(UtilityProvider(4))

    val isoFormat by lazy(TopicProvider(4))

    fun formatInstant(instant: Instant, format: SimpleDateFormat): String? {
        return try {
            // Date.from throws IllegalArgumentException for an instant beyond Date's range; that
            // error is logged and turned into null.
            format.format(Date.from(instant))
        } catch (e: IllegalArgumentException) {
            Logger.d("Unable to convert $instant to Date", e)
            null
        }
    }

}
