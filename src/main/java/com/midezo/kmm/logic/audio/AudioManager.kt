package com.midezo.kmm.logic.audio

import app.audio.AudioPageMapper
import app.audio.AudioSuggestionsFlow
import app.audio.emitAudioSuggestions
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
}
