/*
 * Models a topic as a tree: each TopicEntity holds its subtopics, which are TopicEntity values
 * themselves and empty by default; live is false and icon null unless sent.
 */
package com.midezo.kmm.logic.topic

import com.midezo.kmm.logic.IconResource
import com.midezo.kmm.utils.EnumCompanion
import com.midezo.kmm.utils.SearchableEnum
import kotlinx.serialization.Serializable
import serial.SerializableType

/**
 * A topic (section, tag or city) of the content, with its own subtopics.
 */
@Serializable
data class TopicEntity(
    val id: String,
    val name: String,
    val type: Type,
    val live: Boolean = false,
    val icon: IconResource? = null,
    val subtopics: List<TopicEntity> = emptyList(),
) : SerializableType {

    /**
     * Each constant's value equals its name.
     */
    @Serializable
    enum class Type(override val value: String) : SearchableEnum {
        MAIN("MAIN"), LOCALE("LOCALE"), OTHER("OTHER");

        companion object : EnumCompanion<Type>
    }
}
