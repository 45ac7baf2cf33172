/*
 * Decodes article body blocks from JSON and maps each one to an ArticleBlockEntity. TypeSerializer
 * reads the "type" string of each JSON object and picks the matching subclass serializer. Each
 * subclass's get() then checks its required fields and throws DataException when one is missing or
 * blank, while optional fields become null or a default. The blocks that hold lists map every item
 * through skipped, which logs and drops items whose mapping throws.
 */
package com.midezo.kmm.data.article

import app.errors.DataException
import app.provider.Provider
import app.time.serial.InstantParser.parseInstant
import com.midezo.kmm.data.advertising.AdvertisingDTO
import com.midezo.kmm.data.media.PictureDTO
import com.midezo.kmm.data.media.VideoDTO
import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.article.html.HtmlTextParser
import com.midezo.kmm.logic.media.AudioEntity
import com.midezo.kmm.utils.from
import com.midezo.kmm.utils.fromOrThrow
import com.midezo.kmm.utils.nullIfBlank
import com.midezo.kmm.utils.nullIfEmpty
import fr.priralin.kmm.core.log.SharedLogger
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * One block of an article body as the content API sends it; its "type" field names the kind. A
 * kind this app does not know decodes as Unknown, whose mapping fails, so the block is skipped.
 */
@Serializable(with = ArticleBlockDTO.TypeSerializer::class)
sealed class ArticleBlockDTO : Provider<ArticleBlockEntity> {

    object TypeSerializer : JsonContentPolymorphicSerializer<ArticleBlockDTO>(ArticleBlockDTO::class) {
        /**
         * The match is exact and case-sensitive, so "text" also falls to Unknown. A missing "type"
         * or a JSON null gives null content, which also ends in Unknown. jsonObject throws if the
         * element is not a JSON object.
         */
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ArticleBlockDTO> =
            when (element.jsonObject["type"]?.jsonPrimitive?.contentOrNull) {
                "ADVERTISING" -> Advertising.serializer()
                "AUDIO" -> Audio.serializer()
                "CTA" -> Cta.serializer()
                "IFRAME" -> Iframe.serializer()
                "LIVE_UPDATE" -> LiveUpdate.serializer()
                "LOGORA" -> Logora.serializer()
                "MELODY_DISCLAIMER" -> MelodyDisclaimer.serializer()
                "PICTURE" -> Picture.serializer()
                "PICTURES" -> Pictures.serializer()
                "RELATED_ARTICLES" -> RelatedArticles.serializer()
                "SCORE_BOARD" -> ScoreBoard.serializer()
                "TEXT" -> Text.serializer()
                "VIDEO" -> Video.serializer()
                else -> Unknown.serializer()
            }
    }

    @Serializable
    data class Advertising(val advertising: AdvertisingDTO? = null) : ArticleBlockDTO() {
        /**
         * Any DataException from AdvertisingDTO.get, such as a missing provider, propagates out of
         * this block too.
         */
        override fun get() = ArticleBlockEntity.Advertising(
            advertising?.get() ?: throw DataException(this, "missing advertising"),
        )
    }

    @Serializable
    data class Audio(val url: String? = null, val text: String? = null, val duration: Int? = null) : ArticleBlockDTO() {
        /**
         * A url of only spaces counts as missing. A null text becomes an empty string, and
         * duration passes through even when null.
         */
        override fun get() = ArticleBlockEntity.Audio(
            AudioEntity(url.nullIfBlank() ?: throw DataException(this, "missing url"), text.orEmpty(), duration),
        )
    }

    @Serializable
    data class Cta(
        val ctaType: String? = null,
        val layout: String? = null,
        val title: String? = null,
        val url: String? = null,
        val planName: String? = null,
    ) : ArticleBlockDTO() {
        /**
         * ctaType is the only required field here. Layout is resolved with DEFAULT as the
         * fallback, and blank title, url or planName become null.
         */
        override fun get() = ArticleBlockEntity.Cta(
            ArticleBlockEntity.Cta.Type.fromOrThrow(ctaType) ?: throw DataException(this, "missing cta type"),
            ArticleBlockEntity.Cta.Layout.from(layout, ArticleBlockEntity.Cta.Layout.DEFAULT),
            title.nullIfBlank(),
            url.nullIfBlank(),
            planName.nullIfBlank(),
        )
    }

    @Serializable
    data class Iframe(val html: String? = null) : ArticleBlockDTO() {
        override fun get() = ArticleBlockEntity.Iframe(html.nullIfBlank() ?: throw DataException(this, "missing html"))
    }

    // The html is parsed to styled text here; text that fails to parse stays as HTML
    @Serializable
    data class LiveUpdate(val title: String? = null, val updateTime: String? = null, val html: String? = null) : ArticleBlockDTO() {
        /**
         * A missing or empty updateTime throws, and so does a parseInstant result of null. html is
         * handed to the parser even when it is null.
         */
        override fun get() = ArticleBlockEntity.LiveUpdate(
            title.nullIfBlank(),
            updateTime.nullIfEmpty()?.let { parseInstant(it) } ?: throw DataException(this, "missing update time"),
            HtmlTextParser.parseHtml(html),
        )
    }

    @Serializable
    data class Logora(val id: String? = null) : ArticleBlockDTO() {
        override fun get() = ArticleBlockEntity.Logora(id.nullIfBlank() ?: throw DataException(this, "missing id"))
    }

    @Serializable
    data object MelodyDisclaimer : ArticleBlockDTO() {
        /**
         * This block has no fields, so every instance maps to the same entity object.
         */
        override fun get() = ArticleBlockEntity.MelodyDisclaimer
    }

    @Serializable
    data class Picture(val picture: PictureDTO? = null) : ArticleBlockDTO() {
        override fun get() = ArticleBlockEntity.Picture(picture?.get() ?: throw DataException(this, "missing picture"))
    }

    // Pictures that fail to map are skipped; none left fails the block
    @Serializable
    data class Pictures(val pictures: List<PictureDTO>? = null) : ArticleBlockDTO() {
        /**
         * For example, three pictures where one throws give a list of two. A null list is treated
         * as empty, so it always throws.
         */
        override fun get() = ArticleBlockEntity.Pictures(
            pictures.orEmpty().mapNotNull { skipped { it.get() } }
                .ifEmpty { throw DataException(this, "no available picture") },
        )
    }

    // Articles that fail to map are skipped; none left fails the block
    @Serializable
    data class RelatedArticles(val title: String? = null, val articles: List<ArticleDTO>? = null) : ArticleBlockDTO() {
        /**
         * Only articles is required; a blank title becomes null.
         */
        override fun get() = ArticleBlockEntity.RelatedArticles(
            title.nullIfBlank(),
            articles.orEmpty().mapNotNull { skipped { it.get() } }
                .ifEmpty { throw DataException(this, "no available article") },
        )
    }

    @Serializable
    data class ScoreBoard(val scoreBoard: LiveScoreBoardDTO? = null) : ArticleBlockDTO() {
        /**
         * Errors from LiveScoreBoardDTO.get propagate unchanged.
         */
        override fun get() = ArticleBlockEntity.ScoreBoard(scoreBoard?.get() ?: throw DataException(this, "missing score board"))
    }

    // Kept as HTML: the article mapper turns it into styled text
    @Serializable
    data class Text(val text: String? = null) : ArticleBlockDTO() {
        /**
         * Only a blank check happens here; the text is not parsed.
         */
        override fun get() = ArticleBlockEntity.TextHtml(text.nullIfBlank() ?: throw DataException(this, "missing text"))
    }

    @Serializable
    data class Video(val video: VideoDTO? = null) : ArticleBlockDTO() {
        override fun get() = ArticleBlockEntity.Video(video?.get() ?: throw DataException(this, "missing video"))
    }

    @Serializable
    data object Unknown : ArticleBlockDTO() {
        /**
         * This always throws, for any "type" value that TypeSerializer did not match.
         */
        override fun get(): ArticleBlockEntity = throw DataException(this, "unknown block type")
    }

    /**
     * This catches every Throwable from the item mapping, not only DataException, and turns it
     * into null for mapNotNull.
     */
    protected fun <T> skipped(block: () -> T): T? = try {
        block()
    } catch (e: Throwable) {
        // this::class.simpleName names the enclosing block, such as "Pictures", not the type of
        // the failing item.
        SharedLogger.warn("Fail to parse ${this::class.simpleName} item (skipped)", e)
        null
    }
}
