package com.midezo.kmm.data.audio

import com.midezo.kmm.logic.audio.AudioCarTabsEntity
import fr.priralin.kmm.core.log.SharedLogger
import kotlinx.serialization.Serializable

/**
 * The playlists of the car app's two tabs. A playlist that fails to map is skipped.
 */
@Serializable
data class AudioCarTabsDTO(
    val home: List<PlaylistDTO>? = null,
    val news: List<PlaylistDTO>? = null,
) {

    fun toAudioCarTabs() = AudioCarTabsEntity(home.toPlaylists(), news.toPlaylists())

    private fun List<PlaylistDTO>?.toPlaylists() = orEmpty().mapNotNull {
        try {
            it.get()
        } catch (e: Throwable) {
            SharedLogger.warn("Fail to parse playlist (skipped)", e)
            null
        }
    }
}
