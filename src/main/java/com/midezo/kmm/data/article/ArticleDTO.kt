package com.midezo.kmm.data.article

import app.errors.DataException
import app.provider.Provider
import app.time.serial.InstantParser.parseInstant
import com.midezo.kmm.data.media.PictureDTO
import com.midezo.kmm.data.sponsor.SponsorDTO
import com.midezo.kmm.data.topic.TopicDTO
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.utils.from
import com.midezo.kmm.utils.nullIfEmpty
import fr.priralin.kmm.core.log.SharedLogger
import kotlinx.serialization.Serializable

/**
 * An article as the lists of the content API send it. Same rules as ArticleDetailsDTO: id, title
 * and creation date are required, a bad topic, picture, sponsor or live status is skipped.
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

    override fun get(): ArticleEntity = ArticleEntity(
        id = id.nullIfEmpty() ?: throw DataException(this, "missing id"),
        title = title.nullIfEmpty() ?: throw DataException(this, "missing title"),
        type = ArticleEntity.ArticleType.from(type, ArticleEntity.ArticleType.CLASSIC),
        creationDate = creationDate.nullIfEmpty()?.let { parseInstant(it) } ?: throw DataException(this, "missing creation date"),
        updateDate = updatedDate.nullIfEmpty()?.let { parseInstant(it) },
        topics = topics.orEmpty().mapNotNull { skipped("topic") { it.get() } },
        picture = picture?.let { skipped("picture") { it.get() } },
        free = free != false,
        sponsor = sponsor?.let { skipped("sponsor") { it.get() } },
        breakingNews = breakingNews == true,
        liveStatus = liveStatus?.let { skipped("live status") { it.get() } },
    )

    private fun <T> skipped(what: String, block: () -> T): T? = try {
        block()
    } catch (e: Throwable) {
        SharedLogger.warn("Fail to parse $what (skipped)", e)
        null
    }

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
