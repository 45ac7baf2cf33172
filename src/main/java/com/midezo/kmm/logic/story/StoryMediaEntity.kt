package com.midezo.kmm.logic.story

import com.midezo.kmm.logic.media.PictureEntity
import kotlinx.serialization.Serializable
import serial.SerializableType

/**
 * What a story shows behind its text.
 */
@Serializable
sealed class StoryMediaEntity : SerializableType {

    @Serializable
    data class Picture(val image: PictureEntity) : StoryMediaEntity()
}
