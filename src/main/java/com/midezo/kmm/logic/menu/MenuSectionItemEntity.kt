/*
 * Defines the closed set of menu entry kinds as a sealed hierarchy that kotlinx.serialization
 * encodes polymorphically, writing each variant's SerialName value as its type tag so decoding
 * picks the matching subclass.
 */
package com.midezo.kmm.logic.menu

import com.midezo.kmm.logic.topic.TopicEntity
import common.Labeled
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
sealed class MenuSectionItemEntity : Labeled, SerializableType {
    /**
     * Each variant overrides this, so every entry has a label regardless of kind.
     */
    abstract override val label: String

    @Serializable
    @SerialName("APP")
    data class App(
        override val label: String,
        val icon: String?,
        val storeUrl: String,
    ) : MenuSectionItemEntity()

    @Serializable
    @SerialName("LINK")
    data class Link(
        override val label: String,
        val icon: String?,
        val url: String,
        val openInApp: Boolean,
    ) : MenuSectionItemEntity()

    @Serializable
    @SerialName("SEARCH_MY_CITY")
    data class SearchMyCity(
        override val label: String,
    ) : MenuSectionItemEntity()

    /**
     * Unlike Topics, this variant pairs its own topic with the subtopic list beneath it.
     */
    @Serializable
    @SerialName("TOPIC")
    data class Topic(
        override val label: String,
        val topic: TopicEntity,
        val children: List<MenuSectionSubtopic>,
    ) : MenuSectionItemEntity()

    @Serializable
    @SerialName("TOPICS")
    data class Topics(
        override val label: String,
        val children: List<MenuSectionSubtopic>,
    ) : MenuSectionItemEntity()
}
