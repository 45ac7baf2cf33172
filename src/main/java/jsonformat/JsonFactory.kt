/*
 * Builds a Json instance by running the given settings on its builder.
 */
package jsonformat

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

object JsonFactory {
    fun create(settings: (JsonBuilder) -> Unit): Json = Json { settings(this) }
}
