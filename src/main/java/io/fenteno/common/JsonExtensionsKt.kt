/*
 * Converts loosely typed Kotlin values into kotlinx.serialization JsonElement trees. mapJsonValue
 * handles one map entry's value and passes nested lists and maps to the two toJsonElement
 * overloads, which call each other for deeper nesting. Strings, booleans, Ints and Floats become
 * primitives, and Date and Instant become strings; any other value yields null or is dropped.
 */
@file:JvmName("JsonExtensionsKt")

package io.fenteno.common

import android.os.Build
import io.fenteno.views.toISO8601
import java.time.Instant
import java.util.Date
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Returns null for an unsupported value or for an array whose elements are not all one type.
 */
fun Map.Entry<String, Any>.mapJsonValue(): JsonElement? = when (val value = this.value) {
    is String -> JsonPrimitive(value)
    is Array<*> -> when {
        // The first element-type test that every element passes wins. An empty array passes the
        // String test and becomes an empty JsonArray, while arrayOf(1, "a") fails all four tests
        // and gives null.
        value.all { it is String } -> JsonArray(value.map { JsonPrimitive(it as String) })
        value.all { it is Int } -> JsonArray(value.map { JsonPrimitive(it as Int) })
        value.all { it is Float } -> JsonArray(value.map { JsonPrimitive(it as Float) })
        value.all { it is Boolean } -> JsonArray(value.map { JsonPrimitive(it as Boolean) })
        else -> null
    }
    is Boolean -> JsonPrimitive(value)
    is Date -> JsonPrimitive(value.toISO8601())
    is Float -> JsonPrimitive(value)
    is Int -> JsonPrimitive(value)
    is List<*> -> value.toJsonElement()
    is Map<*, *> -> value.toJsonElement()
    else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && value is Instant)
        // The SDK check runs first, so java.time.Instant (API 26 and up) is only tested on devices
        // that have it. Its toString gives ISO-8601 text.
        JsonPrimitive(value.toString())
    else null
}

fun List<*>.toJsonElement(): JsonElement =
    JsonArray(
        this.mapNotNull {
            // mapNotNull drops null elements and any type not listed here, such as Long or Double,
            // so the array can be shorter than the list.
            when (it) {
                null -> null
                is String -> JsonPrimitive(it)
                is Boolean -> JsonPrimitive(it)
                is Date -> JsonPrimitive(it.toISO8601())
                is Float -> JsonPrimitive(it)
                is Int -> JsonPrimitive(it)
                is Map<*, *> -> it.toJsonElement()
                is List<*> -> it.toJsonElement()
                else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && it is Instant)
                    JsonPrimitive(it.toString())
                else null
            }
        })

fun Map<*, *>.toJsonElement(): JsonElement =
    JsonObject(
        mapNotNull { entry ->
            val key = entry.key as? String ?: return@mapNotNull null
            // An entry is left out of the object if its key is not a String, its value is null or
            // its value type is not listed.
            when (val value = entry.value) {
                null -> return@mapNotNull null
                is String -> key to JsonPrimitive(value)
                is Boolean -> key to JsonPrimitive(value)
                is Date -> key to JsonPrimitive(value.toISO8601())
                is Float -> key to JsonPrimitive(value)
                is Int -> key to JsonPrimitive(value)
                is Map<*, *> -> key to value.toJsonElement()
                is List<*> -> key to value.toJsonElement()
                else -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && value is Instant) {
                        key to JsonPrimitive(value.toString())
                    } else return@mapNotNull null
                }
            }
        }.toMap())
