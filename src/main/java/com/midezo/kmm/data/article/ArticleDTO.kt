package com.midezo.kmm.data.article

import app.errors.DataException
import app.provider.Provider
import app.time.serial.InstantParser.parseInstant
import com.midezo.kmm.data.media.PictureDTO
import com.midezo.kmm.data.sponsor.SponsorDTO
import com.midezo.kmm.data.topic.TopicDTO
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.utils.nullIfEmpty
import kotlinx.serialization.Serializable

/**
 * An article as the lists of the content API send it: ArticleDetailsDTO's fields without the
 * details, mapped by the same rules.
 */
@Serializable
data class ArticleDTO(
    val id: String? = null,
    val title: String? = null,
    val type: String? = null,
    val creationDate: String? = null,
    val updatedDate: String? = null,
    val topics: List<TopicDTO>? = null,
    val picture: PictureDTO? = null,
    val free: Boolean? = null,
    val sponsor: SponsorDTO? = null,
    val breakingNews: Boolean? = null,
    val liveStatus: LiveStatusDTO? = null,
) : Provider<ArticleEntity> {

    /** The list's article goes through the details' rules, less the fields that only details carry. */
    override fun get(): ArticleEntity = ArticleDetailsDTO(
        id, title, type, creationDate, updatedDate, topics, picture, free, sponsor, breakingNews, liveStatus,
    ).get().toArticleEntity()

    @Serializable
    data class LiveStatusDTO(
        val live: Boolean? = null,
        val lastUpdate: String? = null,
    ) : Provider<ArticleEntity.LiveStatus> {

        override fun get() = ArticleEntity.LiveStatus(
            live ?: throw DataException(this, "missing live"),
            lastUpdate.nullIfEmpty()?.let { parseInstant(it) },
        )
    }
}
