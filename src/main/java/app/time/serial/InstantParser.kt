/*
 * Parses a string with kotlinx-datetime's Instant parser and converts the result to
 * java.time.Instant.
 */
package app.time.serial

import java.time.Instant
import kotlinx.datetime.Instant as KxInstant
import kotlinx.datetime.toJavaInstant

object InstantParser {

    fun parseInstant(value: String): Instant {
        return KxInstant.parse(value).toJavaInstant()
    }
}
