/*
 * Groups a playlist's display data with its ordered podcast episodes.
 */
package midezo.midezo.iaudio.logic.car

import android.net.Uri

internal data class Playlist(
    val id: String,
    val title: String,
    val imageUri: Uri?,
    val podcasts: List<Podcast>
)
