/*
 * Decoding runs in two steps: TypeSerializer picks the subclass from the "type" field, then get
 * turns that subclass into an AudioPageBlockEntity, throwing DataException when a required field
 * is absent. The list blocks map each item through skipped, which logs a failing item and drops
 * it. One bad item therefore fails its block only when no other item is left.
 */
package com.midezo.kmm.data.audio

import app.errors.DataException
import app.provider.Provider
import com.midezo.kmm.data.advertising.AdvertisingDTO
import com.midezo.kmm.logic.audio.AudioPageBlockEntity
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
 * One block of the audio page as the content API sends it; its "type" field names the kind. A
 * kind this app does not know decodes as Unknown, whose mapping fails, so the block is skipped.
 */
@Serializable(with = AudioPageBlockDTO.TypeSerializer::class)
sealed class AudioPageBlockDTO : Provider<AudioPageBlockEntity> {

    /**
     * The chosen serializer decodes the whole object, "type" included, and no subclass declares a
     * type property, so decoding relies on the Json instance ignoring unknown keys. Matching is
     * exact: "podcasts" in lower case, a JSON null or a missing type all give Unknown.
     */
    object TypeSerializer : JsonContentPolymorphicSerializer<AudioPageBlockDTO>(AudioPageBlockDTO::class) {
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<AudioPageBlockDTO> =
            when (element.jsonObject["type"]?.jsonPrimitive?.contentOrNull) {
                "ADVERTISING" -> Advertising.serializer()
                "AI_DISCLAIMER" -> AiDisclaimer.serializer()
                "CTA" -> Cta.serializer()
                "PLAYLISTS" -> Playlists.serializer()
                "PODCAST" -> Podcast.serializer()
                "PODCASTS" -> Podcasts.serializer()
                else -> Unknown.serializer()
            }
    }

    @Serializable
    data class Advertising(val advertising: AdvertisingDTO? = null) : AudioPageBlockDTO() {
        /**
         * An absent advertising fails the block; a failure inside advertising.get() is not caught
         * here and fails the block too.
         */
        override fun get() = AudioPageBlockEntity.Advertising(advertising?.get() ?: throw DataException(this, "missing advertising"))
    }

    @Serializable
    data object AiDisclaimer : AudioPageBlockDTO() {
        override fun get() = AudioPageBlockEntity.AiDisclaimer
    }

    @Serializable
    data class Cta(val ctaType: String? = null, val title: String? = null, val url: String? = null, val planId: String? = null) : AudioPageBlockDTO() {
        /**
         * A null from fromOrThrow counts as a missing type; a blank title, url or planId becomes
         * null.
         */
        override fun get() = AudioPageBlockEntity.Cta(
            AudioPageBlockEntity.Cta.CtaType.fromOrThrow(ctaType) ?: throw DataException(this, "missing cta type"),
            title.nullIfBlank(), url.nullIfBlank(), planId.nullIfBlank(),
        )
    }

    // Playlists that fail to map are skipped; none left fails the block
    @Serializable
    data class Playlists(val title: String? = null, val playlists: List<PlaylistDTO>? = null) : AudioPageBlockDTO() {
        /**
         * Order is kept: with three playlists where the second throws, the entity holds the first
         * and third; if all three throw, the block throws.
         */
        override fun get() = AudioPageBlockEntity.Playlists(
            title.nullIfBlank(),
            playlists.orEmpty().mapNotNull { skipped { it.get() } }.ifEmpty { throw DataException(this, "no available playlist") },
        )
    }

    @Serializable
    data class Podcast(val title: String? = null, val podcast: PodcastDTO? = null) : AudioPageBlockDTO() {
        override fun get() = AudioPageBlockEntity.Podcast(title.nullIfBlank(), podcast?.get() ?: throw DataException(this, "missing podcast"))
    }

    // Podcasts that fail to map are skipped; none left fails the block
    @Serializable
    data class Podcasts(val podcastsType: String? = null, val title: String? = null, val podcasts: List<PodcastDTO>? = null) : AudioPageBlockDTO() {
        /**
         * The type is checked before the items, so a missing podcasts type fails the block even
         * when every podcast maps.
         */
        override fun get() = AudioPageBlockEntity.Podcasts(
            AudioPageBlockEntity.Podcasts.PodcastsType.fromOrThrow(podcastsType) ?: throw DataException(this, "missing podcasts type"),
            title.nullIfBlank(),
            podcasts.orEmpty().mapNotNull { skipped { it.get() } }.ifEmpty { throw DataException(this, "no available podcast") },
        )
    }

    @Serializable
    data object Unknown : AudioPageBlockDTO() {
        override fun get(): AudioPageBlockEntity = throw DataException(this, "unknown block type")
    }

    /**
     * Catches every Throwable, errors included, and names the block subclass in the log, as in
     * "Fail to parse Playlists item (skipped)".
     */
    protected fun <T> skipped(block: () -> T): T? = try {
        block()
    } catch (e: Throwable) {
        SharedLogger.warn("Fail to parse ${this::class.simpleName} item (skipped)", e)
        null
    }
}
