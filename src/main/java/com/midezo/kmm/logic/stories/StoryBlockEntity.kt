package com.midezo.kmm.logic.stories

import com.midezo.kmm.logic.article.ArticleEntity
import java.time.Instant
import kotlinx.serialization.Serializable

/**
 * A story built on the app side from an article: how long it shows, whether the user has read it,
 * when its page was fetched and the text shown over it. Kept in memory only.
 */
@Serializable
sealed class StoryBlockEntity {

    data class Article(
        val duration: Int,
        val isRead: Boolean,
        val fetchDate: Instant?,
        val article: ArticleEntity,
        val thoughts: String,
    ) : StoryBlockEntity()
}
