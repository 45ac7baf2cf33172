/*
 * Converts a deserialized podcast payload into an AudioEntity through Provider.get. The id, title,
 * url and duration fields are required and raise IllegalArgumentException when absent. Picture and
 * article are converted from their own DTOs, and any failure there is logged and becomes null, so
 * a bad nested object does not discard the podcast.
 */
package com.midezo.kmm.data.audio

import com.midezo.kmm.data.article.ArticleDTO
import com.midezo.kmm.data.media.PictureDTO
import com.midezo.kmm.logic.audio.AudioEntity
import kotlinx.serialization.Serializable
import fr.priralin.kmm.core.log.SharedLogger
import app.provider.Provider
import com.midezo.kmm.utils.nullIfBlank

@Serializable
data class PodcastDTO(
    val id: String? = null,
    val title: String? = null,
    val url: String? = null,
    val picture: PictureDTO? = null,
    val duration: Int? = null,
    val article: ArticleDTO? = null,
    val shareUrl: String? = null,
) : Provider<AudioEntity> {
    /**
     * Arguments are evaluated left to right, so when several required fields are missing the
     * earliest one names the exception, for example title before duration.
     */
    override fun get(): AudioEntity =
        AudioEntity(
            id.nullIfBlank() ?: throw IllegalArgumentException("PodcastDTO id cannot be null"),
            title.nullIfBlank() ?: throw IllegalArgumentException("PodcastDTO title cannot be null"),
            url.nullIfBlank() ?: throw IllegalArgumentException("PodcastDTO url cannot be null"),
            runCatching { this.picture?.get() }.getOrElse {
                SharedLogger.warn("PodcastDTO picture conversion failed: ${it.message}", null)
                null
            },
            duration ?: throw IllegalArgumentException("PodcastDTO duration cannot be null"),
            runCatching { this.article?.get() }.getOrElse {
                SharedLogger.warn("PodcastDTO article conversion failed: ${it.message}", null)
                null
            },
            shareUrl.nullIfBlank()
        )
}
