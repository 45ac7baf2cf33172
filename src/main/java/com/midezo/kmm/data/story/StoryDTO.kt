/*
 * StoryDTO.get checks the common fields and maps the optional media, turning a media failure into
 * null. It then picks the StoryEntity subclass from type.
 */
package com.midezo.kmm.data.story

import app.errors.DataException
import app.provider.Provider
import com.midezo.kmm.data.article.ArticleDTO
import com.midezo.kmm.logic.story.StoryEntity
import com.midezo.kmm.utils.nullIfBlank
import fr.priralin.kmm.core.log.SharedLogger
import kotlinx.serialization.Serializable

/**
 * A story as the content API sends it: type ARTICLE carries an article, type WEB a url. Id, title
 * and duration are required; a media that fails to map is skipped.
 */
@Serializable
data class StoryDTO(
    val id: String? = null,
    val type: String? = null,
    val title: String? = null,
    val text: String? = null,
    val duration: Int? = null,
    val media: StoryMediaDTO? = null,
    val article: ArticleDTO? = null,
    val url: String? = null,
) : Provider<StoryEntity> {

    /**
     * Checks run in the order id, title, duration, so a story missing both id and type fails with
     * "missing id". A duration of 0 passes, since only null fails.
     */
    override fun get(): StoryEntity {
        val id = id.nullIfBlank() ?: throw DataException(this, "missing id")
        val title = title.nullIfBlank() ?: throw DataException(this, "missing title")
        val duration = duration ?: throw DataException(this, "missing duration")
        val media = media?.let {
            try {
                it.get()
            } catch (e: Throwable) {
                SharedLogger.warn("Fail to parse story media (skipped)", e)
                null
            }
        }
        // Type matching is exact and case-sensitive. An error raised inside article.get() is not
        // caught and fails the whole story, unlike a media error.
        return when (type) {
            "ARTICLE" -> StoryEntity.Article(id, title, text.nullIfBlank(), duration, media,
                article?.get() ?: throw DataException(this, "missing article"))
            "WEB" -> StoryEntity.Web(id, title, text.nullIfBlank(), duration, media,
                url.nullIfBlank() ?: throw DataException(this, "missing url"))
            else -> throw DataException(this, "unknown story type")
        }
    }
}
