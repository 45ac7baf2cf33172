/*
 * Raw HTTP reply. isJson lowercases header names, so "Content-Type: application/json;
 * charset=utf-8" counts as JSON, and a missing header gives false.
 */
package app.network4

import java.io.InputStream
import java.util.Locale

internal data class ServerResponse(
    val statusCode: Int,
    val body: InputStream,
    val headers: Map<String, List<String>>
) {
    fun isJson(): Boolean {
        return headers
            .mapKeys { it.key.lowercase(Locale.getDefault()) }["content-type"]
            ?.any { it.contains("application/json", ignoreCase = true) } ?: false
    }
}
