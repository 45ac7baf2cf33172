/*
 * TypeSerializer reads "type" to choose the subclass before decoding, and get maps that subclass
 * to a StoryMediaEntity or throws DataException. StoryDTO catches that error and keeps the story
 * without media.
 */
package com.midezo.kmm.data.story

import app.errors.DataException
import app.provider.Provider
import com.midezo.kmm.data.media.PictureDTO
import com.midezo.kmm.logic.story.StoryMediaEntity
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * What a story shows behind its text; its "type" field names the kind. Any other kind decodes as
 * Unknown, whose mapping fails.
 */
@Serializable(with = StoryMediaDTO.TypeSerializer::class)
sealed class StoryMediaDTO : Provider<StoryMediaEntity> {

    /**
     * Only the exact string "PICTURE" selects Picture; a missing, null or lower-case type gives
     * Unknown.
     */
    object TypeSerializer : JsonContentPolymorphicSerializer<StoryMediaDTO>(StoryMediaDTO::class) {
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<StoryMediaDTO> =
            when (element.jsonObject["type"]?.jsonPrimitive?.contentOrNull) {
                "PICTURE" -> Picture.serializer()
                else -> Unknown.serializer()
            }
    }

    @Serializable
    data class Picture(val picture: PictureDTO? = null) : StoryMediaDTO() {
        /**
         * A Picture block without its picture field fails; errors from picture.get() propagate
         * unchanged.
         */
        override fun get() = StoryMediaEntity.Picture(picture?.get() ?: throw DataException(this, "missing picture"))
    }

    @Serializable
    data object Unknown : StoryMediaDTO() {
        /**
         * Always throws, so a story whose media has any other type ends up with no media rather
         * than failing.
         */
        override fun get(): StoryMediaEntity = throw DataException(this, "unknown media type")
    }
}
