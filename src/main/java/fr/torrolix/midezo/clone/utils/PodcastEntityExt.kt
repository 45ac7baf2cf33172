/*
 * Maps an audio entity to IAudioEntity, prefixing the id with PODCAST_, widening duration to Long
 * and taking a 100×100 picture URL, or null without a picture; other fields are fixed.
 */
package fr.torrolix.midezo.clone.utils

import com.midezo.kmm.logic.audio.AudioEntity

import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import playlist.PlaylistType

internal fun AudioEntity.toIAudioEntity(playlistType: PlaylistType = PlaylistType.DEFAULT): IAudioEntity {
    return IAudioEntity(
        "PODCAST_" + id,
        title,
        "",
        "",
        null,
        url,
        duration.toLong(),
        picture?.run {
            with(PictureEntityUtils) {
                getUrlSafely(100, 100)
            }
        },
        0,
        null,
        playlistType,
    )
}
