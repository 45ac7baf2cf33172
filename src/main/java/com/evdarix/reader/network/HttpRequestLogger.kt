/*
 * Writes HTTP requests, responses and failures to Logcat under the tag "HttpRequestLogger", one
 * line per header. Each request and response block is framed by a start line and an END line.
 */
package com.evdarix.reader.network

import android.util.Log
import java.io.IOException
import java.net.HttpURLConnection

internal class HttpRequestLogger {

    companion object {
        private val EXCLUDED_HEADER_PREFIXES = listOf("X-Android")

        /**
         * Keys that are null are dropped, such as the status line in headerFields. Names starting
         * with "X-Android" are also dropped. A single-element list prints bare, and longer lists
         * are joined, so Accept ["a","b"] becomes "Accept: a, b".
         */
        private fun formatHeaders(headers: Map<out String?, Any?>): List<String> =
            headers
                .filterKeys { it != null }
                .filterKeys { key -> EXCLUDED_HEADER_PREFIXES.none { key!!.startsWith(it) } }
                .map { (key, headerValues) ->
                    if (headerValues is List<*>) {
                        "$key: ${if (headerValues.size == 1) headerValues.first() else headerValues.joinToString(", ")}"
                    } else {
                        "$key: $headerValues"
                    }
                }

        private fun log(log: String) {
            Log.d("HttpRequestLogger", log)
        }
    }

    fun logError(throwable: Throwable) {
        log("<-- HTTP FAILED: $throwable")
    }

    fun logRequest(request: HttpURLConnection, body: String) {
        log("--> ${request.requestMethod} ${request.url}")
        formatHeaders(request.requestProperties).forEach { log(it) }
        log(body)
        log("--> END ${request.requestMethod}")
    }

    /**
     * Reading responseCode and responseMessage can throw IOException.
     */
    @Throws(IOException::class)
    fun logResponse(request: HttpURLConnection, body: String) {
        log("<-- HTTP ${request.responseCode} ${request.responseMessage}")
        formatHeaders(request.headerFields).forEach { log(it) }
        log(body)
        log("<-- END HTTP")
    }
}
