/*
 * Describes every kind of block an article body can hold, as a sealed hierarchy that
 * kotlinx.serialization encodes polymorphically, each subclass wrapping the entity it shows (ad,
 * media, text, scoreboard, related articles). Premium and MelodyDisclaimer are data objects with
 * fixed serial names and no payload, so the name alone marks them. The nested enums expose a value
 * equal to each constant's name.
 */
package com.midezo.kmm.logic.article

import app.time.serial.InstantSerializer
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.midezo.kmm.logic.article.html.FormatableTextEntity
import com.midezo.kmm.logic.article.sport.ScoreBoardEntity
import com.midezo.kmm.logic.media.AudioEntity
import com.midezo.kmm.logic.media.PictureEntity
import com.midezo.kmm.logic.media.VideoEntity
import com.midezo.kmm.utils.EnumCompanion
import com.midezo.kmm.utils.SearchableEnum
import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serial.SerializableType

/**
 * One block of an article's body. The kinds and their serial names are the ones
 * ArticleBlockEntitySerializerFactory lists.
 */
@Serializable
sealed class ArticleBlockEntity : SerializableType {

    @Serializable
    data class Advertising(val advertising: AdvertisingEntity) : ArticleBlockEntity()

    // Stands where the locked part of a paid article starts
    @Serializable
    @SerialName("PREMIUM")
    data object Premium : ArticleBlockEntity()

    @Serializable
    data class Audio(val audio: AudioEntity) : ArticleBlockEntity()

    /**
     * Only type is required when decoding; a missing layout becomes DEFAULT, and a missing title,
     * url or plan name becomes null.
     */
    @Serializable
    data class Cta(
        // Named apart from the class discriminator ("type") that the cache's JSON writes blocks with.
        @SerialName("ctaType") val type: Type,
        val layout: Layout = Layout.DEFAULT,
        val title: String? = null,
        val url: String? = null,
        val planName: String? = null,
    ) : ArticleBlockEntity() {

        /**
         * ACTION and URL are the two kinds; url is optional for both, so a URL-type block may
         * still arrive without one.
         */
        @Serializable
        enum class Type(override val value: String) : SearchableEnum {
            ACTION("ACTION"), URL("URL");

            companion object : EnumCompanion<Type>
        }

        @Serializable
        enum class Layout(override val value: String) : SearchableEnum {
            DEFAULT("DEFAULT"), PREMIUM("PREMIUM");

            companion object : EnumCompanion<Layout>
        }
    }

    @Serializable
    data class Iframe(val html: String) : ArticleBlockEntity()

    /**
     * updateTime has no default and is not nullable, so an update sent without a time fails to
     * decode, while title and text may be null.
     */
    @Serializable
    data class LiveUpdate(
        val title: String?,
        @Serializable(with = InstantSerializer::class)
        val updateTime: Instant,
        val text: FormatableTextEntity?,
    ) : ArticleBlockEntity()

    @Serializable
    data class Logora(val id: String) : ArticleBlockEntity()

    @Serializable
    @SerialName("MELODY_DISCLAIMER")
    data object MelodyDisclaimer : ArticleBlockEntity()

    @Serializable
    data class Picture(val picture: PictureEntity) : ArticleBlockEntity()

    @Serializable
    data class Pictures(val pictures: List<PictureEntity>) : ArticleBlockEntity()

    /**
     * Holds full ArticleEntity cards, each with its own topics and picture.
     */
    @Serializable
    data class RelatedArticles(val title: String?, val articles: List<ArticleEntity>) : ArticleBlockEntity()

    @Serializable
    data class ScoreBoard(val board: ScoreBoardEntity) : ArticleBlockEntity()

    @Serializable
    data class Text(val text: FormatableTextEntity) : ArticleBlockEntity()

    // HTML not parsed yet: the article mapper turns it into Text
    @Serializable
    data class TextHtml(val text: String) : ArticleBlockEntity()

    /**
     * video is nullable, so the block can exist with no embed to play.
     */
    @Serializable
    data class Video(val video: VideoEntity?) : ArticleBlockEntity()
}
