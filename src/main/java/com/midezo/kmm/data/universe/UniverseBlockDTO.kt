/*
 * Each block decodes in two steps: TypeSerializer picks the subclass from the "type" field, and
 * get maps it to a UniverseBlockEntity, throwing DataException when a required part is absent.
 * Every mapped block passes its visibility string through Visibility.from with ALWAYS as the
 * fallback. ArticlesContainer holds Article blocks rather than bare articles and reuses their get,
 * then stamps each kept article with the container's theme and a position.
 */
package com.midezo.kmm.data.universe

import app.errors.DataException
import app.provider.Provider
import com.midezo.kmm.data.advertising.AdvertisingDTO
import com.midezo.kmm.data.article.ArticleDTO
import com.midezo.kmm.data.article.LiveScoreBoardDTO
import com.midezo.kmm.data.sponsor.SponsorDTO
import com.midezo.kmm.data.topic.TopicDTO
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity.Visibility
import com.midezo.kmm.utils.from
import com.midezo.kmm.utils.fromOrThrow
import com.midezo.kmm.utils.nullIfBlank
import fr.priralin.kmm.core.log.SharedLogger
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * One block of a universe page as the content API sends it; its "type" field names the kind. A
 * kind this app does not know decodes as Unknown, whose mapping fails, so the block is skipped.
 * A missing or unknown visibility shows the block to everyone.
 */
@Serializable(with = UniverseBlockDTO.TypeSerializer::class)
sealed class UniverseBlockDTO : Provider<UniverseBlockEntity> {

    /**
     * The chosen serializer decodes the whole object, "type" included, and no subclass declares
     * that property, so decoding relies on the Json instance ignoring unknown keys. Matching is
     * exact, so any other spelling or a null type gives Unknown.
     */
    object TypeSerializer : JsonContentPolymorphicSerializer<UniverseBlockDTO>(UniverseBlockDTO::class) {
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<UniverseBlockDTO> =
            when (element.jsonObject["type"]?.jsonPrimitive?.contentOrNull) {
                "ADVERTISING" -> Advertising.serializer()
                "ARTICLE" -> Article.serializer()
                "ARTICLES_CONTAINER" -> ArticlesContainer.serializer()
                "CTA" -> Cta.serializer()
                "SCORE_BOARD" -> ScoreBoard.serializer()
                "SPONSOR_HEADER" -> SponsorHeader.serializer()
                "TOPICS" -> Topics.serializer()
                else -> Unknown.serializer()
            }
    }

    @Serializable
    data class Advertising(val advertising: AdvertisingDTO? = null, val visibility: String? = null) : UniverseBlockDTO() {
        /**
         * Only advertising is required; an error from advertising.get() is not caught and fails
         * the block.
         */
        override fun get() = UniverseBlockEntity.Advertising(
            advertising?.get() ?: throw DataException(this, "missing advertising"),
            Visibility.from(visibility, Visibility.ALWAYS),
        )
    }

    @Serializable
    data class Article(val article: ArticleDTO? = null, val layout: String? = null, val visibility: String? = null) : UniverseBlockDTO() {
        /**
         * The layout falls back to SMALL_PICTURE through the second argument of from. An error
         * from article.get() fails this block; inside a container, it drops only that article.
         */
        override fun get() = UniverseBlockEntity.Article(
            article?.get() ?: throw DataException(this, "missing article"),
            UniverseBlockEntity.Article.Layout.from(layout, UniverseBlockEntity.Article.Layout.SMALL_PICTURE),
            Visibility.from(visibility, Visibility.ALWAYS),
        )
    }

    // Articles that fail to map are skipped; none left fails the container
    @Serializable
    data class ArticlesContainer(
        val title: String? = null,
        val theme: String? = null,
        val articles: List<Article>? = null,
        val visibility: String? = null,
        val topic: TopicDTO? = null,
    ) : UniverseBlockDTO() {
        /**
         * The theme is resolved once and copied onto every kept article, replacing the theme that
         * article had. Indexes count from 1 after skipping: with four articles where the second
         * fails, the other three get indexes 1, 2 and 3. An error from topic?.get() is not caught
         * and fails the container, while a missing topic just gives null.
         */
        override fun get() = UniverseBlockEntity.ArticlesContainer.Theme.from(theme, UniverseBlockEntity.ArticlesContainer.Theme.NONE).let { containerTheme -> UniverseBlockEntity.ArticlesContainer(
            title.nullIfBlank(),
            containerTheme,
            articles.orEmpty().mapNotNull {
                // Each entry is an Article block, so it keeps its own layout and visibility; only
                // its theme and index are overwritten afterwards.
                try {
                    it.get()
                } catch (e: Throwable) {
                    SharedLogger.warn("Fail to parse container article (skipped)", e)
                    null
                }
            }.mapIndexed { i, article -> article.copy(theme = containerTheme, index = i + 1) }
                .ifEmpty { throw DataException(this, "no available article in this container") },
            Visibility.from(visibility, Visibility.ALWAYS),
            topic?.get(),
        ) }
    }

    @Serializable
    data class Cta(
        val ctaType: String? = null,
        val layout: String? = null,
        val title: String? = null,
        val text: String? = null,
        val url: String? = null,
        val placementId: String? = null,
        val planName: String? = null,
        val textColor: String? = null,
        val textColorDark: String? = null,
        val backgroundColor: String? = null,
        val backgroundColorDark: String? = null,
        val visibility: String? = null,
    ) : UniverseBlockDTO() {
        /**
         * Only the type is required, and a null from fromOrThrow fails the block. The layout falls
         * back to DEFAULT, and the colour strings are passed on without any check of their format,
         * with blank ones turned into null.
         */
        override fun get() = UniverseBlockEntity.Cta(
            UniverseBlockEntity.Cta.Type.fromOrThrow(ctaType) ?: throw DataException(this, "missing cta type"),
            UniverseBlockEntity.Cta.Layout.from(layout, UniverseBlockEntity.Cta.Layout.DEFAULT),
            title.nullIfBlank(), text.nullIfBlank(), url.nullIfBlank(), placementId.nullIfBlank(), planName.nullIfBlank(),
            textColor.nullIfBlank(), textColorDark.nullIfBlank(), backgroundColor.nullIfBlank(), backgroundColorDark.nullIfBlank(),
            Visibility.from(visibility, Visibility.ALWAYS),
        )
    }

    @Serializable
    data class ScoreBoard(val scoreBoard: LiveScoreBoardDTO? = null, val visibility: String? = null) : UniverseBlockDTO() {
        /**
         * The score board is required, and errors from its own mapping propagate.
         */
        override fun get() = UniverseBlockEntity.ScoreBoard(
            scoreBoard?.get() ?: throw DataException(this, "missing score board"),
            Visibility.from(visibility, Visibility.ALWAYS),
        )
    }

    @Serializable
    data class SponsorHeader(
        val sponsor: SponsorDTO? = null, val text: String? = null, val textColor: String? = null, val textColorDark: String? = null,
        val backgroundColor: String? = null, val backgroundColorDark: String? = null, val visibility: String? = null,
    ) : UniverseBlockDTO() {
        /**
         * The sponsor is required; the text and the four colour strings are optional, with blank
         * values turned into null.
         */
        override fun get() = UniverseBlockEntity.SponsorHeader(
            sponsor?.get() ?: throw DataException(this, "missing sponsor"),
            text.nullIfBlank(), textColor.nullIfBlank(), textColorDark.nullIfBlank(), backgroundColor.nullIfBlank(), backgroundColorDark.nullIfBlank(),
            Visibility.from(visibility, Visibility.ALWAYS),
        )
    }

    // Topics that fail to map are skipped; none left fails the block
    @Serializable
    data class Topics(val title: String? = null, val topics: List<TopicDTO>? = null, val visibility: String? = null) : UniverseBlockDTO() {
        /**
         * Unlike the Topics item of the menu, which keeps an empty list, this block fails when all
         * topics are skipped or none is sent.
         */
        override fun get() = UniverseBlockEntity.Topics(
            title.nullIfBlank(),
            topics.orEmpty().mapNotNull {
                try {
                    it.get()
                } catch (e: Throwable) {
                    SharedLogger.warn("Fail to parse topic (skipped)", e)
                    null
                }
            }.ifEmpty { throw DataException(this, "no available topic") },
            Visibility.from(visibility, Visibility.ALWAYS),
        )
    }

    @Serializable
    data object Unknown : UniverseBlockDTO() {
        /**
         * Always throws, so the caller sees an unrecognised block as a failed block, like any
         * other mapping error.
         */
        override fun get(): UniverseBlockEntity = throw DataException(this, "unknown block type")
    }
}
