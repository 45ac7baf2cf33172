/*
 * Recursively turns plain Kotlin values such as numbers, booleans, strings, arrays, lists and maps
 * into kotlinx.serialization JsonElement trees, and passes existing JsonElements through
 * unchanged.
 */
package json

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Map entries with non-String keys are skipped; unsupported values become JsonNull.
fun toJsonElement(source: Any?): JsonElement {
    // A null source, including a null list item or a null map value, falls through to the else
    // branch and becomes JsonNull.
    return when (source) {
        is Number -> JsonPrimitive(source)
        is Boolean -> JsonPrimitive(source)
        is String -> JsonPrimitive(source)
        is Array<*> -> JsonArray(source.map { toJsonElement(it) })
        is List<*> -> JsonArray(source.map { toJsonElement(it) })
        is Map<*, *> -> JsonObject(
            source.mapNotNull { (key, value) ->
                if (key is String) {
                    // Nested values are converted by the same function, so structures of any depth
                    // become nested JSON.
                    key to toJsonElement(value)
                } else {
                    null
                }
            }.toMap()
        )
        is JsonElement -> source
        else -> JsonNull
    }
}
