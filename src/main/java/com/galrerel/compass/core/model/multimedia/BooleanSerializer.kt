/*
 * Gson adapter for Boolean values. PlaybackInfoSerializer registers it on its own Gson, so
 * PlaybackInfo flags are written as numbers.
 */
package com.galrerel.compass.core.model.multimedia

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

// Writes booleans as 1 / 0.
internal class BooleanSerializer : JsonSerializer<Boolean> {

    override fun serialize(
        source: Boolean,
        typeOfSrc: Type,
        context: JsonSerializationContext?
    ): JsonElement {
        // For example, true becomes JsonPrimitive(1), which is written as 1 rather than true.
        return if (source) JsonPrimitive(1)
        else JsonPrimitive(0)
    }

}
