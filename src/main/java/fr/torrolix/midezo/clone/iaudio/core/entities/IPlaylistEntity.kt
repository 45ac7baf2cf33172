/*
 * Serializable playlist pairing an id and title with its list of audio entries.
 */
package fr.torrolix.midezo.clone.iaudio.core.entities

import kotlinx.serialization.Serializable

@Serializable
internal data class IPlaylistEntity(
    val id: String,
    val title: String,
    val audios: List<IAudioEntity>,
) {
    /**
     * Creates a playlist that starts with an empty audio list.
     */
    constructor(id: String, title: String) : this(
        id, title, audios = listOf()
    )
}
