/*
 * Holds one episode's playback and display data, tied to its playlist.
 */
package midezo.midezo.iaudio.logic.car

import android.net.Uri

internal data class Podcast(
    val id: String,
    val playlistId: String,
    val title: String,
    val subtitle: String?,
    val mediaUri: Uri,
    val imageUri: Uri?,
    val durationMs: Long,
){
    /**
     * Joins both ids, so playlistId "p1" and id "7" give "p1:7".
     */
    val mediaId: String get() = "$playlistId:$id"
}
