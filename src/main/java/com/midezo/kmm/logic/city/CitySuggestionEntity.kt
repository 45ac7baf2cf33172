/*
 * A titled group of suggested city topics, serializable so it can be stored with cached
 * suggestions.
 */
package com.midezo.kmm.logic.city

import com.midezo.kmm.logic.topic.TopicEntity
import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
data class CitySuggestionEntity(
    val title: String,
    val topics: List<TopicEntity>,
) : SerializableType
