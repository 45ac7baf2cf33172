/*
 * Holds the card-level data of one article: identity, type, dates, topics, picture, access and
 * sponsor, plus live state for live articles. id and title are the only non-null fields with no
 * default; free defaults to true and breakingNews to false, so an answer that omits them yields a
 * free, non-breaking article.
 */
package com.midezo.kmm.logic.article

import app.time.serial.InstantSerializer
import com.midezo.kmm.logic.media.PictureEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.utils.EnumCompanion
import com.midezo.kmm.utils.SearchableEnum
import java.time.Instant
import kotlinx.serialization.Serializable
import serial.SerializableType

/**
 * An article as lists show it (cards, search, favorites). ArticleDetailsEntity holds the body.
 */
@Serializable
data class ArticleEntity(
    val id: String,
    val title: String,
    val type: ArticleType?,
    @Serializable(with = InstantSerializer::class)
    val creationDate: Instant?,
    @Serializable(with = InstantSerializer::class)
    val updateDate: Instant? = null,
    val topics: List<TopicEntity> = emptyList(),
    val picture: PictureEntity? = null,
    val free: Boolean = true,
    val sponsor: SponsorEntity? = null,
    val breakingNews: Boolean = false,
    val liveStatus: LiveStatus? = null,
) : SerializableType {

    /**
     * Each constant's value equals its name; type itself is nullable, so an article may carry no
     * kind.
     */
    @Serializable
    enum class ArticleType(override val value: String) : SearchableEnum {
        CLASSIC("CLASSIC"), LIVE("LIVE"), LIVE_SPORT("LIVE_SPORT"), VIDEO("VIDEO"), PODCAST("PODCAST");

        companion object : EnumCompanion<ArticleType>
    }

    /**
     * State of a live article: whether it is still going on and when it last changed.
     */
    @Serializable
    data class LiveStatus(
        val isLive: Boolean,
        @Serializable(with = InstantSerializer::class)
        val lastUpdate: Instant? = null,
    ) : SerializableType
}
