/*
 * Converts plain Kotlin values into kotlinx.serialization JSON elements and reads keys from a
 * JsonObject, with or without a fallback. toJsonElement recurses through arrays, lists and maps,
 * and the two-argument safeGet converts its default through it.
 */
package com.zalnerel.jwt

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

fun JsonObject.safeGet(key: String): JsonElement? {
    return if (this.containsKey(key)) {
        this[key]
    } else {
        null
    }
}


/**
 * Unsupported types and null become JsonNull; a Char, for example, maps to JsonNull.
 */
fun Any?.toJsonElement(): JsonElement =
    when (this) {
        is Number -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        is String -> JsonPrimitive(this)
        is Array<*> -> JsonArray(this.map { it.toJsonElement() })
        is List<*> -> JsonArray(this.map { it.toJsonElement() })
        is Map<*, *> -> this.toJsonObject()
        is JsonElement -> this
        else -> JsonNull
    }

fun Map<*, *>.toJsonObject(): JsonObject =
    mutableMapOf<String, JsonElement>().apply {
        // Entries with non-String keys are skipped, so mapOf(1 to "a", "b" to 2) gives {"b":2}.
        this@toJsonObject.forEach { (k, v) ->
            if (k is String) put(k, v.toJsonElement())
        }
    }.let { JsonObject(it) }

fun JsonObject.safeGet(key: String, defaultValue: Any?): JsonElement =
    if (this.containsKey(key)) {
        // A present key always holds an element here, because a JSON null is stored as JsonNull.
        this[key]!!
    } else {
        defaultValue.toJsonElement()
    }
