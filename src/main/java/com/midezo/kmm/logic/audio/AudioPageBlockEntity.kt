/*
 * Lists the block kinds of the audio page as a sealed, polymorphically serialized hierarchy: ads,
 * an AI disclaimer, a call-to-action, playlists, and one or several podcasts. AiDisclaimer is a
 * data object with no @SerialName, so it is encoded under its default serial name.
 */
package com.midezo.kmm.logic.audio

import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.midezo.kmm.utils.EnumCompanion
import com.midezo.kmm.utils.SearchableEnum
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serial.SerializableType

/**
 * One block of the audio page.
 */
@Serializable
sealed class AudioPageBlockEntity : SerializableType {

    @Serializable
    data class Advertising(val advertising: AdvertisingEntity) : AudioPageBlockEntity()

    @Serializable
    data object AiDisclaimer : AudioPageBlockEntity()

    @Serializable
    data class Cta(
        // Named apart from the class discriminator "type", so the cached page encodes.
        @SerialName("ctaType") val type: CtaType,
        val title: String? = null,
        val url: String? = null,
        val planId: String? = null,
    ) : AudioPageBlockEntity() {

        /**
         * USER, OFFER and PREMIUM are the kinds; planId, like title and url, may be null for any
         * of them.
         */
        @Serializable
        enum class CtaType(override val value: String) : SearchableEnum {
            USER("USER"), OFFER("OFFER"), PREMIUM("PREMIUM");

            companion object : EnumCompanion<CtaType>
        }
    }

    @Serializable
    data class Playlists(val title: String?, val playlists: List<PlaylistEntity>) : AudioPageBlockEntity()

    @Serializable
    data class Podcast(val title: String?, val podcast: AudioEntity) : AudioPageBlockEntity()

    /**
     * type is stored as podcastsType for the same reason Cta renames its type: the key would clash
     * with the class discriminator.
     */
    @Serializable
    data class Podcasts(@SerialName("podcastsType") val type: PodcastsType, val title: String?, val podcasts: List<AudioEntity>) : AudioPageBlockEntity() {

        @Serializable
        enum class PodcastsType(override val value: String) : SearchableEnum {
            RECENT("RECENT"), CATEGORIES("CATEGORIES");

            companion object : EnumCompanion<PodcastsType>
        }
    }
}
