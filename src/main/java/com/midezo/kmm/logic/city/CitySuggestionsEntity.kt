/*
 * Serializable result of retrieveSuggestions: main cities, the saved search history, and the
 * titled suggestion groups.
 */
package com.midezo.kmm.logic.city

import com.midezo.kmm.logic.topic.TopicEntity
import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
data class CitySuggestionsEntity(
    val mainCities: List<TopicEntity>,
    val citySearchHistory: List<TopicEntity>,
    val suggestions: List<CitySuggestionEntity>,
) : SerializableType
