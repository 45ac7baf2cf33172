package com.midezo.kmm.logic.media

import com.midezo.kmm.utils.EnumCompanion
import com.midezo.kmm.utils.SearchableEnum
import kotlinx.serialization.Serializable
import serial.SerializableType

/**
 * A video embed: url is what the player web view loads.
 */
@Serializable
data class VideoEntity(
    val url: String,
    val source: Source,
) : SerializableType {

    @Serializable
    enum class Source(override val value: String) : SearchableEnum {
        YOUTUBE("YOUTUBE"), DAILYMOTION("DAILYMOTION"), OTHER("OTHER");

        companion object : EnumCompanion<Source>
    }
}
