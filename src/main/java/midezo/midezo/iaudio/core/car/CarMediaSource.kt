/*
 * Contract that gives Android Auto its playlists as a state flow and finds podcasts either by
 * media id or relative to a current one.
 */
package midezo.midezo.iaudio.core.car

import kotlinx.coroutines.flow.StateFlow
import midezo.midezo.iaudio.logic.car.Playlist
import midezo.midezo.iaudio.logic.car.Podcast

internal interface CarMediaSource {

    /**
     * Flow of playlists as needed for android auto
     */
    val playlistsFlow: StateFlow<List<Playlist>>

    fun findPodcast(mediaId: String): Podcast?

    fun findPodcastInPlaylist(direction: MediaBrowseDirection, current: Podcast): Podcast?
}
