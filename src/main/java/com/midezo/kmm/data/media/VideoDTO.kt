/*
 * Maps a serialized video reference to a VideoEntity by matching the source text to a
 * VideoEntity.Source constant and requiring a non-blank url.
 */
package com.midezo.kmm.data.media

import com.midezo.kmm.logic.media.VideoEntity
import app.errors.DataException
import kotlinx.serialization.Serializable
import app.provider.Provider
import com.midezo.kmm.utils.nullIfBlank

@Serializable
data class VideoDTO(
    val source: String? = null,
    val url: String? = null
): Provider<VideoEntity> {

    /**
     * Source is checked before url, so a record lacking both reports the source error; matching is
     * exact and case-sensitive, and only a null source gets the missing-source message.
     */
    override fun get(): VideoEntity {
        // Resolve the raw source against the enum's serialized values
        val source = source?.let { value ->
            VideoEntity.Source.values().firstOrNull { it.value == value }
                ?: throw DataException(
                    VideoEntity.Source,
                    "Unknown enum value ${VideoEntity.Source::class}: $value"
                )
        } ?: throw DataException(this, "missing source")
        val url = url.nullIfBlank() ?: throw DataException(this, "missing url")
        return VideoEntity(url, source)
    }
}
