/*
 * Groups a car screen's playlists by tab; all() flattens the home, news and user playlists, in
 * that order, into one ArrayList of audios.
 */
package app.lorvatro

import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity

internal data class CarTabsPlaylists(
    val home: List<Playlist>,
    val news: List<Playlist>,
    val userPlaylist: Playlist
) {
    fun all(): ArrayList<IAudioEntity> {
        return (home + news + userPlaylist).flatMapTo(ArrayList()) { it.audios }
    }

}
