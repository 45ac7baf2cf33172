package com.midezo.kmm.data.topic

import com.midezo.kmm.logic.IconResource
import com.midezo.kmm.logic.topic.TopicEntity

import app.errors.DataException

import kotlinx.serialization.Serializable

import fr.priralin.kmm.core.log.SharedLogger

import app.provider.Provider

import com.midezo.kmm.utils.nullIfBlank

@Serializable
data class TopicDTO(
    val id: String? = null,
    val name: String? = null,
    val type: String? = null,
    val live: Boolean? = null,
    val icon: String? = null,
    val subtopics: List<TopicDTO>? = null
) : Provider<TopicEntity> {

    /**
     * Only id and name are required; a missing one throws DataException. Others fall back: live
     * to false, an unmatched icon to null, missing subtopics to an empty list.
     */
    override fun get(): TopicEntity {
        return TopicEntity(
            id?.let { it.nullIfBlank() } ?: throw DataException(this, "Missing id"),
            name?.let { it.nullIfBlank() } ?: throw DataException(this, "Missing name"),
            TopicEntity.Type.values().find { it.value == type } ?: run {
                // A missing or unknown type does not fail the mapping; it is logged and becomes
                // OTHER.
                val default = TopicEntity.Type.OTHER
                SharedLogger.warn("Unknown enum value ${TopicEntity.Type::class}: $type ; set default value $default", null)
                default
            },
            live ?: false,
            IconResource.values().find { it.value == icon},
            // Subtopics that fail to map are logged and skipped
            subtopics?.mapNotNull {
                // Mapping recurses, so a failure at any depth drops only that subtopic and its
                // children.
                try {
                    it.get()
                } catch (error: Exception) {
                    SharedLogger.warn("Failed to parse subtopic $it", error)
                    null
                }
            } ?: emptyList()
        )
    }
}
