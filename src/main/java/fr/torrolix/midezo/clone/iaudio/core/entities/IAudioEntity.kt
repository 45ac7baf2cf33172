package fr.torrolix.midezo.clone.iaudio.core.entities

import kotlinx.serialization.Serializable
import playlist.PlaylistType
import java.util.concurrent.TimeUnit

/**
 * Audio asset.
 */
@Serializable
internal data class IAudioEntity(
    val id: String,
    val title: String,
    val playLabel: String,
    val authors: String,
    val articleUrl: String?,
    val audioUrl: String,
    val durationInS: Long,
    val imageUrl: String?,
    val imagePlaceholderResId: Int,
    val link: LinkEntity?,

    //this hold context of the playlist
    val playlistType: PlaylistType = PlaylistType.DEFAULT,
) {
    // Serialized, but kept out of equals/hashCode/toString
    val durationInMs: Long = TimeUnit.SECONDS.toMillis(durationInS)
}
