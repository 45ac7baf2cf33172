/*
 * Turns the playlists from AudioPresenter into Playlist and Podcast models for car browsing, and
 * finds podcasts within them. Results are held in a StateFlow in a main-thread scope. Both lookup
 * methods read only its current value.
 */
package fr.torrolix.midezo.clone.core.car

import android.net.Uri

import com.midezo.kmm.logic.audio.PlaylistEntity
import com.midezo.kmm.presentation.audio.AudioPresenter

import fr.priralin.kmm.core.cache.CachableResultWrapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

import midezo.midezo.iaudio.core.car.CarMediaSource
import midezo.midezo.iaudio.core.car.MediaBrowseDirection
import midezo.midezo.iaudio.logic.car.Playlist
import midezo.midezo.iaudio.logic.car.Podcast

internal class CarMediaSourceImpl : CarMediaSource {

    /**
     * SupervisorJob stops one failing child coroutine from cancelling the scope that the playlists
     * flow is shared in.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val audioPresenter = AudioPresenter.instantiate()
    /**
     * The source is collected only while playlistsFlow has subscribers. With none, value keeps the
     * last emitted list, which starts out empty.
     */
    private val playlists: StateFlow<List<Playlist>> = flow {
        audioPresenter.getAudioLorvaTro().collect { cachableValue ->
            // A failed load is exposed as an empty list of playlists
            when (cachableValue) {
                is CachableResultWrapper.Success -> emit(cachableValue.data.data.map { it.toPlaylist() })
                is CachableResultWrapper.Failure -> emit(emptyList())
            }
        }
    }.stateIn(scope, SharingStarted.WhileSubscribed(), emptyList())
    override val playlistsFlow: StateFlow<List<Playlist>>
        get() = playlists

    /**
     * Returns the first podcast with a matching mediaId across all playlists in order, or null.
     */
    override fun findPodcast(mediaId: String) = playlistsFlow.value.flatMap { it.podcasts }.find { it.mediaId == mediaId }

    override fun findPodcastInPlaylist(direction: MediaBrowseDirection, current: Podcast): Podcast? {
        val playlist = playlistsFlow.value.find { it.id == current.playlistId } ?: return null
        // indexOf compares with equals. If current is absent it yields -1, so NEXT returns the
        // first podcast and PREVIOUS returns null.
        val index = playlist.podcasts.indexOf(current)
        return when (direction) {
            MediaBrowseDirection.NEXT -> if (index + 1 < playlist.podcasts.size) playlist.podcasts[index + 1] else null
            MediaBrowseDirection.PREVIOUS -> if (index - 1 >= 0) playlist.podcasts[index - 1] else null
        }
    }

    /**
     * Each Podcast takes this entity's id as its playlistId, which findPodcastInPlaylist uses to
     * find its parent. A missing picture gives a null imageUri, and a duration of 90 becomes a
     * durationMs of 90000.
     */
    private fun PlaylistEntity.toPlaylist() = Playlist(
        id = id,
        title = title,
        imageUri = picture?.urlWithDimensions(20, 20)?.let { Uri.parse(it) },
        podcasts = audios.map { audio ->
            Podcast(
                id = audio.id,
                playlistId = id,
                title = audio.title,
                subtitle = audio.article?.title,
                mediaUri = Uri.parse(audio.url),
                imageUri = audio.picture?.urlWithDimensions(20, 20)?.let { Uri.parse(it) },
                durationMs = audio.duration * 1000L
            )
        },
    )
}
