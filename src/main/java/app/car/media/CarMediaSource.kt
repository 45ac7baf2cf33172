/*
 * Exposes the car home and news tabs as a state flow that UI code can observe. A cached request
 * for the car tabs is built with the ASYNC_OR_CACHE policy and collected through
 * PlaylistsCollector, which turns each successful result into a CarTabsPlaylists value. A failure
 * is rethrown and then swallowed by catch, so observers keep whatever tabs were last shown.
 * Upstream work starts only while someone subscribes, and the user playlist is always an empty
 * placeholder.
 */
package app.car.media

import android.net.Uri
import app.audio.getAudioCarTabs
import fr.torrolix.midezo.clone.utils.toIAudioEntity
import playlist.PlaylistType
import app.cache.strategy.CachePolicy
import app.lorvatro.CarTabsPlaylists
import app.lorvatro.Playlist
import audio.AudioController
import audio.sharedAudioManager
import jalleno.FlowSource
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.audio.AudioCarTabsEntity
import com.midezo.kmm.logic.audio.PlaylistEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

internal class CarMediaSource : FlowSource {
    /**
     * Holds the manager whose cache and car tabs call the request below uses.
     */
    private val audioManager = AudioController(sharedAudioManager)

    /**
     * Until the first successful load, observers see the initial value given to stateIn: empty
     * home and news lists.
     */
    private val playlists: StateFlow<CarTabsPlaylists> = flow<CarTabsPlaylists> {
        // Car tabs are read from the cache, refreshed asynchronously
        val manager = audioManager.audioManager
        // The key string ties this request to its entry in the manager's cache.
        val request = manager.cacheManager.from<ResultWrapper.DataResult<AudioCarTabsEntity>>("AudioManager.KEY_AUDIO_CAR")
        // The car tabs mapper answers untyped.
        @Suppress("UNCHECKED_CAST")
        request.withAsync { manager.getAudioCarTabs() as ResultWrapper.DataResult<AudioCarTabsEntity> }
        // The same policy is passed again to ResultFlow.Factory.of on the line after the
        // serializer.
        request.withStrategy(CachePolicy.ASYNC_OR_CACHE)
        // The serializer must match the cached type, or stored entries cannot be read back.
        request.setSerializer(ResultWrapper.DataResult.serializer(AudioCarTabsEntity.serializer()))
        // Each result goes through PlaylistsCollector into this flow's own collector.
        ResultFlow.Factory.of(request.build(), CachePolicy.ASYNC_OR_CACHE).collect(PlaylistsCollector(this))
    }.catch { /* keep the last tabs on load failure */ }.stateIn(
        CoroutineScope(SupervisorJob() + Dispatchers.Main),
        SharingStarted.WhileSubscribed(),
        CarTabsPlaylists(
            home = emptyList(),
            news = emptyList(),
            userPlaylist = Playlist("user_playlist", "Ma Playlist", null, emptyList())
        )
    )

    /**
     * Hands out the shared state, so every caller observes one upstream.
     */
    override val flow: StateFlow<CarTabsPlaylists> get() = playlists

    /**
     * Converts cache results into tab values and sends them to the outer flow collector.
     */
    private class PlaylistsCollector(private val collector: FlowCollector<CarTabsPlaylists>) :
        FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<AudioCarTabsEntity>>> {
        override suspend fun emit(value: CachableResultWrapper<ResultWrapper.DataResult<AudioCarTabsEntity>>) {
            // Success maps both tab lists, while Failure ends the upstream through the catch
            // above.
            when (value) {
                is CachableResultWrapper.Success -> collector.emit(
                    CarTabsPlaylists(
                        home = value.data.data.home.map { it.toPlaylistItem() },
                        news = value.data.data.news.map { it.toPlaylistItem() },
                        userPlaylist = Playlist("user_playlist", "Ma Playlist", null, emptyList())
                    )
                )
                is CachableResultWrapper.Failure -> throw(value.throwable)
            }
        }

        companion object {
            /**
             * The image URI is null when the entity has no picture, and otherwise is built from
             * the 20 by 20 URL.
             */
            private fun PlaylistEntity.toPlaylistItem() = Playlist(id = id, title = title,
                imageUri = picture?.let { Uri.parse(it.urlWithDimensions(20, 20)) },
                audios = audios.map { it.toIAudioEntity(PlaylistType.DEFAULT) })
        }
    }
}
