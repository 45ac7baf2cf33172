package com.midezo.kmm.logic.audio

import app.audio.AudioPageMapper
import app.audio.AudioSuggestionsFlow
import app.audio.emitAudioSuggestions
import app.audio.getAudioCarTabs
import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.strategy.StrategyType
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.coroutines.flow.flow
import com.midezo.kmm.data.audio.AudioRemoteDataSource
import fr.priralin.kmm.core.cache.CacheManager

internal class AudioManager(
    val cacheManager: CacheManager,
    val audioDataSource: AudioRemoteDataSource
) {
    // Fetches the audio page from the remote source and maps its data
    fun getAudioPage() = suspend {
        // Runs only when the returned suspend function is invoked, fetching anew on each call.
        audioDataSource
            .fetchAudioPageBlocks()
            .mapData(AudioPageMapper(0))
    }

    // The podcasts that follow the current one, without the given ids
    fun loadAudioSuggestions(currentId: String, excludedIds: List<String>, skippedIds: List<String>) =
        AudioSuggestionsFlow(flow { emitAudioSuggestions(this@AudioManager, currentId, ArrayList(excludedIds), ArrayList(skippedIds)) })

    // The audio page's blocks, cached under one key
    fun getAudioPage(strategyType: StrategyType): ResultFlow<ResultWrapper.DataResult<List<AudioPageBlockEntity>>> =
        cacheManager
            .from<ResultWrapper.DataResult<List<AudioPageBlockEntity>>>("AudioManager.KEY_AUDIO")
            .withAsync(getAudioPage())
            .withStrategy(strategyType)
            .withSerializer(ResultWrapper.DataResult.serializer(ListSerializer(AudioPageBlockEntity.serializer())))
            .executeCacheAware()

    // The car's playlists: its home tab's, then its news tab's
    fun getAudioLorvaTro(strategyType: StrategyType): ResultFlow<ResultWrapper.DataResult<List<PlaylistEntity>>> =
        cacheManager
            .from<ResultWrapper.DataResult<List<PlaylistEntity>>>("AudioManager.KEY_AUDIO_LORVATRO")
            .withAsync { carPlaylists() }
            .withStrategy(strategyType)
            .withSerializer(ResultWrapper.DataResult.serializer(ListSerializer(PlaylistEntity.serializer())))
            .executeCacheAware()

    // The episodes of the car's playlists, in their order
    fun getAudioPlaylist(strategyType: StrategyType): ResultFlow<ResultWrapper.DataResult<List<AudioEntity>>> =
        cacheManager
            .from<ResultWrapper.DataResult<List<AudioEntity>>>("AudioManager.KEY_AUDIO_PLAYLIST")
            .withAsync { carPlaylists().let { ResultWrapper.DataResult(it.date, it.targeting, it.tracking, it.data.flatMap { playlist -> playlist.audios }) } }
            .withStrategy(strategyType)
            .withSerializer(ResultWrapper.DataResult.serializer(ListSerializer(AudioEntity.serializer())))
            .executeCacheAware()

    // The car's tabs' playlists: its home tab's, then its news tab's
    private suspend fun carPlaylists(): ResultWrapper.DataResult<List<PlaylistEntity>> {
        @Suppress("UNCHECKED_CAST")
        val tabs = getAudioCarTabs() as ResultWrapper.DataResult<AudioCarTabsEntity>
        return ResultWrapper.DataResult(tabs.date, tabs.targeting, tabs.tracking, tabs.data.home + tabs.data.news)
    }
}
