package fr.torrolix.midezo.clone.utils

import com.midezo.kmm.logic.audio.AudioEntity

import midezo.midezo.iaudio.core.entities.IAudioEntity

fun AudioEntity.toIAudioEntity(): IAudioEntity {
    return IAudioEntity(
        "PODCAST_" + id,
        title,
        "",
        "",
        null,
        url,
        duration,
        picture?.run {
            // The thumbnail is requested at 100x100. A null picture gives a null URL.
            with(PictureEntityUtils) {
                getUrlSafely(100, 100)
            }
        },
        0,
        null,
    )
}
