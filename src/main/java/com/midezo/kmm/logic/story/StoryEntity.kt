package com.midezo.kmm.logic.story

import com.midezo.kmm.logic.article.ArticleEntity
import kotlinx.serialization.Serializable
import serial.SerializableType

/**
 * One story of the stories reel: an article teaser or a web page (sponsored), shown for
 * duration seconds over its media.
 */
@Serializable
sealed class StoryEntity : SerializableType {
    abstract val id: String
    abstract val title: String
    abstract val text: String?
    abstract val duration: Int
    abstract val media: StoryMediaEntity?
    /** Whether the user has seen this story (the stored read stories). */
    abstract val isViewed: Boolean

    fun markRead(): StoryEntity = when (this) {
        is Article -> copy(isViewed = true)
        is Web -> copy(isViewed = true)
    }

    @Serializable
    data class Article(
        override val id: String,
        override val title: String,
        override val text: String?,
        override val duration: Int,
        override val media: StoryMediaEntity?,
        val article: ArticleEntity,
        override val isViewed: Boolean = false,
    ) : StoryEntity()

    @Serializable
    data class Web(
        override val id: String,
        override val title: String,
        override val text: String?,
        override val duration: Int,
        override val media: StoryMediaEntity?,
        val url: String,
        override val isViewed: Boolean = false,
    ) : StoryEntity()
}
