/*
 * Turns a deserialized article-details payload, whose fields are all optional, into an
 * ArticleDetailsEntity through get(). Only a missing id, title or creation date aborts with
 * DataException. Each nested DTO is converted on its own, and one that throws is logged and
 * dropped instead of failing the whole article. Booleans then get defaults, and the block list is
 * rearranged for the paywall placeholder and the header before the entity is built.
 */
package com.midezo.kmm.data.article

import com.midezo.kmm.data.media.PictureDTO
import com.midezo.kmm.data.sponsor.SponsorDTO
import com.midezo.kmm.data.topic.TopicDTO
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.media.PictureEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.topic.TopicEntity
import app.errors.DataException
import kotlinx.serialization.Serializable
import fr.priralin.kmm.core.log.SharedLogger
import app.provider.Provider
import com.midezo.kmm.utils.nullIfEmpty
import app.time.serial.InstantParser.parseInstant

@Serializable
data class ArticleDetailsDTO(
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
    val liveStatus: ArticleDTO.LiveStatusDTO? = null,
    val author: String? = null,
    val chapo: String? = null,
    val blocks: List<ArticleBlockDTO>? = null,
    val locked: Boolean? = null,
    val percentageLeftToRead: Int? = null,
    val shareUrl: String? = null,
    val header: ArticleBlockDTO? = null,
    val headerAudioPlayer: ArticleBlockDTO.Audio? = null,
    val commentsEnabled: Boolean? = null,
) : Provider<ArticleDetailsEntity> {

    override fun get(): ArticleDetailsEntity {
        val id = id?.nullIfEmpty() ?: throw DataException(this, "missing id")
        val title = title?.nullIfEmpty() ?: throw DataException(this, "missing title")
        // The type is matched on ArticleType.value, and both a null and an unmatched string fall
        // back to CLASSIC, so the warning is also logged when type is simply absent.
        val type = this.type?.let { type ->
            ArticleEntity.ArticleType.values().firstOrNull { it.value == type }
        } ?: run {
            val default = ArticleEntity.ArticleType.CLASSIC
            SharedLogger.warn("Unknown enum value ${ArticleEntity.ArticleType::class}: ${this.type} ; set default value $default", null)
            default
        }
        // parseInstant is not wrapped in try/catch, so a malformed creation or update date escapes
        // get() instead of being skipped.
        val creationDate = creationDate?.nullIfEmpty()?.let { parseInstant(it) } ?: throw DataException(this, "missing creation date")
        val updatedDate = updatedDate?.nullIfEmpty()?.let { parseInstant(it) }
        val topics = topics?.mapNotNull {
            try {
                it.get()
            } catch (e: Throwable) {
                SharedLogger.warn("Fail to parse ${TopicEntity::class.simpleName} (skipped)", e)
                null
            }
        } ?: emptyList()
        val picture = picture?.let {
            try {
                it.get()
            } catch (e: Throwable) {
                SharedLogger.warn("Fail to parse ${PictureEntity::class.simpleName} (skipped)", e)
                null
            }
        }
        // Only an explicit false marks the article as paid; null counts as free.
        val free = free != false
        val sponsor = sponsor?.let {
            try {
                it.get()
            } catch (e: Throwable) {
                SharedLogger.warn("Fail to parse ${SponsorEntity::class.simpleName} (skipped)", e)
                null
            }
        }
        // Only an explicit true sets breaking news; null counts as false.
        val breakingNews = this.breakingNews == true
        val liveStatus = liveStatus?.let {
            try {
                it.get()
            } catch (e: Throwable) {
                SharedLogger.warn("Fail to parse ${ArticleEntity.LiveStatus::class.simpleName} (skipped)", e)
                null
            }
        }
        val author = author?.nullIfEmpty()
        val chapo = chapo?.nullIfEmpty()
        val header = header?.let {
            try {
                it.get()
            } catch (e: Throwable) {
                SharedLogger.warn("Fail to parse ${ArticleBlockEntity::class.simpleName} (skipped)", e)
                null
            }
        }
        // A header audio player that converts to any block other than Audio becomes null through
        // the as? cast.
        val headerAudioPlayer = headerAudioPlayer?.let {
            try {
                it.get()
            } catch (e: Throwable) {
                SharedLogger.warn("Fail to parse ${ArticleBlockEntity::class.simpleName} (skipped)", e)
                null
            }
        } as? ArticleBlockEntity.Audio
        // The list is a var because the paid-article step below replaces it with a mutable copy.
        var blocks: List<ArticleBlockEntity> = blocks?.mapNotNull {
            try {
                it.get()
            } catch (e: Throwable) {
                SharedLogger.warn("Fail to parse ${ArticleBlockEntity::class.simpleName} (skipped)", e)
                null
            }
        }.orEmpty()
        val locked = locked == true
        // The percentage is kept only for locked articles, e.g. locked null and
        // percentageLeftToRead 40 gives null.
        val percentageLeftToRead = locked.takeIf { it }?.let { percentageLeftToRead }
        val shareUrl = shareUrl?.nullIfEmpty()
        val commentsEnabled = commentsEnabled == true
        // The check runs on the converted header, so a header that failed conversion is null and
        // counts as not a score board.
        val isScoreBoard = header is ArticleBlockEntity.ScoreBoard

        // Articles that are not free get a placeholder block before the Outbrain block, or at the end
        if (!free) {
            val mutableBlocks = blocks.toMutableList()
            blocks = mutableBlocks
            val outbrainIndex = mutableBlocks.indexOfFirst { it is ArticleBlockEntity.Advertising && it.advertising.provider == AdvertisingEntity.Provider.OUTBRAIN }
            // With blocks [Text, Text, OUTBRAIN ad], the index is 2 and Premium goes in at 2. An
            // OUTBRAIN block at index 0, or none at all (-1), sends Premium to the end instead.
            if (outbrainIndex > 0) {
                mutableBlocks.add(outbrainIndex, ArticleBlockEntity.Premium)
            } else {
                mutableBlocks.add(ArticleBlockEntity.Premium)
            }
        }

        // A score board header is passed apart; any other header is appended to the blocks
        val scoreBoard = if (isScoreBoard) header as ArticleBlockEntity.ScoreBoard else null
        // The header is added after any Premium placeholder, so it ends up as the last block.
        val allBlocks = blocks + listOfNotNull(if (!isScoreBoard) header else null)

        // The scoreboard header goes in its own argument rather than in allBlocks, and the literal
        // false is always passed in that position.
        return ArticleDetailsEntity(id, title, type, creationDate, updatedDate, topics, picture, free, sponsor, breakingNews, liveStatus, author, chapo, scoreBoard, headerAudioPlayer, allBlocks, locked, percentageLeftToRead, shareUrl, false, commentsEnabled)
    }
}
