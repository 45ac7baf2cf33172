/*
 * Builds a Gson with useGalrerelRules and a PlaybackInfoSerializer, then uses the toMap extension
 * inside serialize to turn a MultimediaPingData and its playbackInfo into generic maps.
 */
package com.galrerel.compass.core.model.multimedia

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class MultimediaPingDataSerializer : JsonSerializer<MultimediaPingData> {

    /**
     * Built lazily on first use, so the builder runs once per serializer instance.
     */
    private val gson by lazy {
        GsonBuilder()
            .run {
                useGalrerelRules()
                registerTypeAdapter(PlaybackInfo::class.java, PlaybackInfoSerializer())
            }
            .create()
    }

    /**
     * Round-trips the value through this Gson's JSON form and parses it back as a Map, so the
     * PlaybackInfo adapter shapes any nested playback data.
     */
    fun <T> T.toMap(): Map<*, *> =
        gson.run { fromJson(toJson(this@toMap), Map::class.java) }

    override fun serialize(
        src: MultimediaPingData,
        typeOfSrc: Type,
        context: JsonSerializationContext?
    ): JsonElement {
        src.toMap()
        src.playbackInfo.toMap()
        // The maps are never combined into a result; serialization always fails.
        throw NullPointerException()
    }

}
