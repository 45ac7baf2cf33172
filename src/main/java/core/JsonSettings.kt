package core

import kotlinx.serialization.json.JsonBuilder

/**
 * The JSON settings of the REST clients, by id. Id 0: unknown fields are ignored, default values
 * are encoded and null properties are omitted.
 */
class JsonSettings(private val id: Int) : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        when (id) {
            0 -> {
                builder.ignoreUnknownKeys = true
                builder.encodeDefaults = true
                builder.explicitNulls = false
            }
        }
    }
}
