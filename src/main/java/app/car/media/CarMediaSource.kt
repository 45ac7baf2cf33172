package app.car.media

import android.net.Uri
import app.audio.AudioCarTabsContinuation
import app.audio.mapping.toIAudioEntity
import app.audio.model.AudioIcon
import app.cache.strategy.CachePolicy
import app.lorvatro.CarTabsPlaylists
import app.lorvatro.Playlist
import app.di.AppDependencies
import audio.AudioController
import jalleno.FlowSource
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.audio.AudioCarTabsEntity
import com.midezo.kmm.logic.audio.PlaylistEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.CacheFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

class CarMediaSource : FlowSource {
    private val audioManager = AudioController(AppDependencies.audioManager)

    /**
     * Upstream runs only while subscribed and stops as soon as the last subscriber leaves. The
     * last value is kept and replayed, and until the cache answers, subscribers see empty tabs.
     */
    private val playlists: StateFlow<CarTabsPlaylists> = flow<CarTabsPlaylists> {
        // Car tabs are read from the cache, refreshed asynchronously
        val manager = audioManager.audioManager
        val request = manager.cacheManager.from("AudioManager.KEY_AUDIO_CAR")
        request.fetcher = AudioCarTabsContinuation(manager, null)
        request.strategy = CachePolicy.ASYNC_OR_CACHE
        request.serializer(ResultWrapper.DataResult.serializer(AudioCarTabsEntity.serializer()))
        // The strategy is set on the request and passed again to CacheFlow; both use
        // ASYNC_OR_CACHE.
        CacheFlow(request.build(), CachePolicy.ASYNC_OR_CACHE).collect(PlaylistsCollector(this))
    }.stateIn(
        CoroutineScope(SupervisorJob() + Dispatchers.Main),
        SharingStarted.WhileSubscribed(),
        CarTabsPlaylists(
            home = emptyList(),
            news = emptyList(),
            userPlaylist = Playlist("user_playlist", "Ma Playlist", null, emptyList())
        )
    )

    override fun getFlow(): StateFlow<CarTabsPlaylists> = playlists

    private class PlaylistsCollector(private val collector: FlowCollector<CarTabsPlaylists>) :
        FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<AudioCarTabsEntity>>> {
        override suspend fun emit(value: CachableResultWrapper<ResultWrapper.DataResult<AudioCarTabsEntity>>) {
            when (value) {
                is CachableResultWrapper.Success -> collector.emit(
                    CarTabsPlaylists(
                        home = value.data.data.home.map { it.toPlaylistItem() },
                        news = value.data.data.news.map { it.toPlaylistItem() },
                        userPlaylist = Playlist("user_playlist", "Ma Playlist", null, emptyList())
                    )
                )
                is CachableResultWrapper.Error -> throw(value.throwable)
            }
        }

        companion object {
            private fun PlaylistEntity.toPlaylistItem() = Playlist(id = id, title = title,
                image = picture?.let { Uri.parse(it.urlWithDimensions(20, 20)) },
                content = audios.map { it.toIAudioEntity(AudioIcon.DEFAULT) })
        }
    }
}
