/*
 * Recursively turns kotlinx JSON elements into plain values, converting arrays element by element.
 */
package com.midezo.kmm.utils

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.float
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Maps JSON to plain Kotlin values: null, List, String, Boolean, Int, Long or Float; objects yield null.
 */
fun JsonElement?.convertToPrimitive(): Any? {
    val element = this
    return when {
        element is JsonNull -> null
        element == null -> null
        element is JsonArray -> element.map { it.convertToPrimitive() }
        element is JsonPrimitive  -> when {
            element.isString -> element.contentOrNull
            // Unquoted true and false become Booleans; a quoted "true" stays a String because
            // isString is checked first.
            element.contentOrNull == "true" -> true
            element.contentOrNull == "false" -> false
            // Digit-only text tries Int, then Long, then keeps the text: "42" gives Int 42,
            // "9999999999" gives a Long, and a longer number or a lone "-" stays a String.
            element.contentOrNull?.matches(Regex("^[-+]?[0-9]*$")) == true -> element.intOrNull ?: element.longOrNull ?: element.contentOrNull
            // Decimals such as "1.5" or ".5" become Float; exponent forms like "1e5" fall through
            // and stay Strings.
            element.contentOrNull?.matches(Regex("^[+-]?([0-9]+([.][0-9]*)?|[.][0-9]+)$")) == true -> element.float
            else -> element.contentOrNull
        }
        else -> null
    }
}
