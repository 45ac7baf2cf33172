package com.midezo.kmm.data.topic

import app.errors.DataException
import app.provider.Provider
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.topic.TopicPreferenceEntity
import kotlinx.serialization.Serializable

/**
 * Représente une préférence utilisateur pour un topic. Le DTO embarque le [TopicDTO]
 * associé ainsi qu'un drapeau booléen indiquant si l'utilisateur a marqué le topic comme préféré.
 */
@Serializable
data class TopicPreferenceDTO(
    val topic: TopicDTO? = null,
    val favorite: Boolean? = null,
) : Provider<TopicPreferenceEntity> {

    override fun get(): TopicPreferenceEntity {
        val source = topic?.get() ?: throw DataException(
            this, "missing ${TopicEntity::class.simpleName}",
        )
        // A MAIN topic is always favorite; otherwise only an explicit true counts, so a null flag
        // means not favorite.
        val isFavorite = source.type == TopicEntity.Type.MAIN || favorite == true

        return TopicPreferenceEntity(source, isFavorite)
    }
}
