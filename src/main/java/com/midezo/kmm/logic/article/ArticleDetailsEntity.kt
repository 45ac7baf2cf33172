/*
 * Holds a full article as a serializable data class. It carries the summary fields that
 * ArticleEntity also has, then the body content, paywall state, share link, and favorite and
 * comment flags. toArticleEntity keeps only the summary fields.
 */
package com.midezo.kmm.logic.article

import com.midezo.kmm.logic.article.ArticleBlockEntity.Audio
import com.midezo.kmm.logic.article.ArticleEntity.ArticleType
import com.midezo.kmm.logic.article.ArticleEntity.LiveStatus
import com.midezo.kmm.logic.media.PictureEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.topic.TopicEntity
import serial.SerializableType
import java.time.Instant
import kotlinx.serialization.Serializable
import app.time.serial.InstantSerializer

/**
 * Both Instant dates name InstantSerializer explicitly, since kotlinx.serialization has no
 * built-in serializer for java.time.Instant. Fields with defaults may be absent from input and
 * then decode as null.
 */
@Serializable
data class ArticleDetailsEntity(
    val id: String,
    val title: String,
    val type: ArticleType?,
    @Serializable(with = InstantSerializer::class)
    val creationDate: Instant?,
    @Serializable(with = InstantSerializer::class)
    val updateDate: Instant? = null,
    val topics: List<TopicEntity>,
    val picture: PictureEntity? = null,
    val free: Boolean,
    val sponsor: SponsorEntity? = null,
    val breakingNews: Boolean,
    val liveStatus: LiveStatus? = null,

    val author: String?,
    val chapo: String?,
    val header: ArticleBlockEntity?,
    val headerAudioPlayer: Audio?,
    val blocks: List<ArticleBlockEntity>,
    val locked: Boolean,
    val percentageLocked: Int?,
    val shareUrl: String?,
    val favorite: Boolean,
    val commentsEnabled: Boolean
) : SerializableType {
    /**
     * The arguments are positional, so their order must match ArticleEntity's constructor. Fields
     * of the same type, such as free and breakingNews or the two dates, would swap silently if
     * either order changed. The fields from author to commentsEnabled are dropped.
     */
    fun toArticleEntity() = ArticleEntity(
        id, title, type, creationDate, updateDate,
        topics, picture, free, sponsor, breakingNews, liveStatus
    )
}
