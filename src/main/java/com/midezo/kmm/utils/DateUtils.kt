/*
 * Date pattern and time zone constants.
 */
package com.midezo.kmm.utils

object DateUtils {
    const val GMT_TIME_ZONE = "GMT"
    const val GMT_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss z"
    const val GAME_DATE_FORMAT = "EEE dd MMM"
    const val GAME_TIME_FORMAT = "HH'h'mm"

    /**
     * The quoted 'Z' matches a literal Z, not a zone offset.
     */
    const val ISO_8601_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
}
