/*
 * Serializes PlaybackInfo with its own lazily built Gson, which applies useGalrerelRules and
 * writes boxed Boolean values as 1 or 0.
 */
package com.galrerel.compass.core.model.multimedia

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class PlaybackInfoSerializer : JsonSerializer<PlaybackInfo> {

    private val gson by lazy {
        GsonBuilder()
            .run {
                useGalrerelRules()
                // javaObjectType selects java.lang.Boolean, so the adapter is keyed on the boxed
                // type.
                registerTypeAdapter(Boolean::class.javaObjectType, BooleanSerializer())
            }
            .create()
    }

    /**
     * This Gson has no PlaybackInfo adapter, so toJsonTree uses field reflection instead of
     * calling this method again.
     */
    override fun serialize(
        src: PlaybackInfo,
        typeOfSrc: Type,
        context: JsonSerializationContext?
    ): JsonElement =
        gson.toJsonTree(src)

}
