/*
 * Data class holding a single kotlinx.serialization JsonObject, compared by value.
 */
package payload

import kotlinx.serialization.json.JsonObject

data class Payload(
    val jsonObject: JsonObject
)
