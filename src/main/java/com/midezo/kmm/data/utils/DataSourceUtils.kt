/*
 * Builds the If-Modified-Since header name and value from the last fetch instant, formatted as a
 * GMT string by KTimeJvm.
 */
package com.midezo.kmm.data.utils

import com.midezo.kmm.utils.time.KTimeJvm

import java.time.Instant

object DataSourceUtils {
    internal fun ifModifiedSinceHeader(lastGetDate: Instant?): Pair<String, String>? {
        val gmtDate = lastGetDate?.let { KTimeJvm.toGMTString(it) }
        // A null instant gives a null formatted date, so the result is null and no header pair is
        // produced.
        return if (gmtDate != null) "If-Modified-Since" to gmtDate else null
    }
}
