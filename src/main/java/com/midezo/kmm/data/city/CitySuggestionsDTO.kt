package com.midezo.kmm.data.city

import app.errors.DataException
import com.midezo.kmm.data.topic.TopicDTO
import com.midezo.kmm.logic.city.CitySuggestionEntity
import com.midezo.kmm.logic.city.CitySuggestionsEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.utils.nullIfBlank
import fr.priralin.kmm.core.log.SharedLogger
import kotlinx.serialization.Serializable

/**
 * The cities the city search offers before any query: the main cities and titled groups of
 * suggestions. The user's own search history is kept by the app and joined in by toEntity. A city
 * or a group that fails to map is skipped.
 */
@Serializable
data class CitySuggestionsDTO(
    val mainCities: List<TopicDTO>? = null,
    val suggestions: List<CitySuggestionDTO>? = null,
) {

    fun toEntity(citySearchHistory: List<TopicEntity>) = CitySuggestionsEntity(
        mainCities.toTopics(),
        citySearchHistory,
        suggestions.orEmpty().mapNotNull {
            try {
                CitySuggestionEntity(it.title.nullIfBlank() ?: throw DataException(it, "missing title"), it.topics.toTopics())
            } catch (e: Throwable) {
                SharedLogger.warn("Fail to parse ${CitySuggestionEntity::class.simpleName} (skipped)", e)
                null
            }
        },
    )

    @Serializable
    data class CitySuggestionDTO(val title: String? = null, val topics: List<TopicDTO>? = null)

    private fun List<TopicDTO>?.toTopics() = orEmpty().mapNotNull {
        try {
            it.get()
        } catch (e: Throwable) {
            SharedLogger.warn("Fail to parse city (skipped)", e)
            null
        }
    }
}
