/*
 * Emits into the collector the podcasts fetched after currentId, filtered by a SuggestionFilter
 * built from the excluded, skipped and current ids.
 */
package app.audio

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.audio.AudioManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ResultWrapper>.emitAudioSuggestions(
    repository: AudioManager,
    currentId: String,
    excludedIds: ArrayList<String>,
    skippedIds: ArrayList<String>
) {
    emit(repository.audioDataSource.fetchNextPodcasts(currentId).mapData(SuggestionFilter(excludedIds, skippedIds, currentId)))
}
