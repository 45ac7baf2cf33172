/*
 * Describes each block kind a universe page can list, as a sealed hierarchy serialized
 * polymorphically. Every subclass overrides visibility with a default of ALWAYS, so a block sent
 * without one is shown to everyone. Article blocks appear both on their own and inside
 * ArticlesContainer, which adds a title, a theme and an optional see-more topic.
 */
package com.midezo.kmm.logic.universe

import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.article.sport.ScoreBoardEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.utils.EnumCompanion
import com.midezo.kmm.utils.SearchableEnum
import kotlinx.serialization.Serializable
import serial.SerializableType

/**
 * One block of a universe (home, section, topic) page. Each block says to whom it is shown.
 */
@Serializable
sealed class UniverseBlockEntity : SerializableType {

    /**
     * Overridden by every subclass as a constructor property, so copy() can change it.
     */
    abstract val visibility: Visibility

    /**
     * Returns the same value as the property, for callers that need a function rather than a
     * property.
     */
    fun visibility(): Visibility = visibility

    /**
     * Each constant's value equals its name; the names mix login state (anonymous, connected) with
     * subscription state.
     */
    @Serializable
    enum class Visibility(override val value: String) : SearchableEnum {
        ALWAYS("ALWAYS"), ANONYMOUS_ONLY("ANONYMOUS_ONLY"), CONNECTED_ONLY("CONNECTED_ONLY"),
        UNSUBSCRIBED_ONLY("UNSUBSCRIBED_ONLY"), CONNECTED_UNSUBSCRIBED_ONLY("CONNECTED_UNSUBSCRIBED_ONLY"),
        SUBSCRIBED_ONLY("SUBSCRIBED_ONLY");

        companion object : EnumCompanion<Visibility>
    }

    @Serializable
    data class Advertising(
        val advertising: AdvertisingEntity,
        override val visibility: Visibility = Visibility.ALWAYS,
    ) : UniverseBlockEntity()

    /**
     * layout has no default, so an article block sent without one fails to decode.
     */
    @Serializable
    data class Article(
        val article: ArticleEntity,
        val layout: Layout,
        override val visibility: Visibility = Visibility.ALWAYS,
        // Inside a container: the container's theme and the article's 1-based rank (0 outside).
        val theme: ArticlesContainer.Theme = ArticlesContainer.Theme.NONE,
        val index: Int = 0,
    ) : UniverseBlockEntity() {

        @Serializable
        enum class Layout(override val value: String) : SearchableEnum {
            BIG_PICTURE("BIG_PICTURE"), TALL_PICTURE("TALL_PICTURE"), SMALL_PICTURE("SMALL_PICTURE"),
            LIVE_SHORT("LIVE_SHORT"), VIDEO_BIG_PICTURE("VIDEO_BIG_PICTURE"),
            VIDEO_SMALL_PICTURE("VIDEO_SMALL_PICTURE"), ORDERED_BIG_PICTURE("ORDERED_BIG_PICTURE"),
            ORDERED_SMALL_PICTURE("ORDERED_SMALL_PICTURE");

            companion object : EnumCompanion<Layout>
        }
    }

    /**
     * Each entry is an Article block carrying its own visibility, layout, theme and index.
     */
    @Serializable
    data class ArticlesContainer(
        val title: String?,
        val theme: Theme,
        val articles: List<Article>,
        override val visibility: Visibility = Visibility.ALWAYS,
        // The topic its "see more" link opens, if any.
        val topic: TopicEntity? = null,
    ) : UniverseBlockEntity() {

        @Serializable
        enum class Theme(override val value: String) : SearchableEnum {
            NONE("NONE"), HIGHLIGHT("HIGHLIGHT");

            companion object : EnumCompanion<Theme>
        }
    }

    // Title of a city page, built by the app from the city topic
    @Serializable
    data class CityTitle(
        val title: String,
        val topic: TopicEntity,
        override val visibility: Visibility = Visibility.ALWAYS,
    ) : UniverseBlockEntity()

    /**
     * type and layout are required; the texts, url, placement and plan ids, and the light and dark
     * text and background colors may all be absent.
     */
    @Serializable
    data class Cta(
        val type: Type,
        val layout: Layout,
        val title: String? = null,
        val text: String? = null,
        val url: String? = null,
        val placementId: String? = null,
        val planName: String? = null,
        val textColor: String? = null,
        val textColorDark: String? = null,
        val backgroundColor: String? = null,
        val backgroundColorDark: String? = null,
        override val visibility: Visibility = Visibility.ALWAYS,
    ) : UniverseBlockEntity() {

        /**
         * A single shared instance: type and layout PREMIUM, every other field null and visibility
         * ALWAYS.
         */
        companion object {
            /** The subscription offer shown in place of an ad (no url: the plan screen opens). */
            val Subscription = Cta(Type.PREMIUM, Layout.PREMIUM)
        }

        /**
         * PREMIUM is the type the shared Subscription instance uses, with no url.
         */
        @Serializable
        enum class Type(override val value: String) : SearchableEnum {
            URL("URL"), PREMIUM("PREMIUM");

            companion object : EnumCompanion<Type>
        }

        @Serializable
        enum class Layout(override val value: String) : SearchableEnum {
            DEFAULT("DEFAULT"), PREMIUM("PREMIUM"), CRUNCHO("CRUNCHO");

            companion object : EnumCompanion<Layout>
        }
    }

    /**
     * Wraps a scoreboard entity for the page, shown to everyone unless visibility says otherwise.
     */
    @Serializable
    data class ScoreBoard(
        val scoreBoard: ScoreBoardEntity,
        override val visibility: Visibility = Visibility.ALWAYS,
    ) : UniverseBlockEntity()

    /**
     * Only sponsor is required; the text and its colors, with light and dark variants, default to
     * null.
     */
    @Serializable
    data class SponsorHeader(
        val sponsor: SponsorEntity,
        val text: String? = null,
        val textColor: String? = null,
        val textColorDark: String? = null,
        val backgroundColor: String? = null,
        val backgroundColorDark: String? = null,
        override val visibility: Visibility = Visibility.ALWAYS,
    ) : UniverseBlockEntity()

    /**
     * Lists topics under an optional title; each topic may hold its own subtopics.
     */
    @Serializable
    data class Topics(
        val title: String?,
        val topics: List<TopicEntity>,
        override val visibility: Visibility = Visibility.ALWAYS,
    ) : UniverseBlockEntity()
}
