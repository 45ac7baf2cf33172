package audio2

import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.CoroutineScope
import lambdas.AudioEntityLambda
import playlist.PlaylistType
import result.launch
import app.cache.strategy.CachePolicy

class RefreshSuggestionsContinuation(
    private val viewModel: SharedPlayerViewModel,
    private val audio: IAudioEntity
): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val audioController = viewModel.lazyHolder.value

        val playingAudioId = audio.id

        // Default-playlist items and current suggestions are sent as separate id lists. Items of
        // any other playlist type are left out of both.
        val defaultPlaylist = viewModel.queue.filter { it.playlistType == PlaylistType.DEFAULT }
        val defaultPlaylistIds = defaultPlaylist.map { it.id }

        val suggestions = viewModel.queue.filter { it.playlistType == PlaylistType.SUGGESTED }
        val suggestionsIds = suggestions.map { it.id }

        val audioManager = audioController.audioManager
        ResultFlow(audioManager.loadAudioSuggestions(playingAudioId, suggestionsIds, defaultPlaylistIds), CachePolicy.JUST_ASYNC)
            .onEachError(AudioEntityLambda(audio, 3))
            .onEachSuccess { viewModel.parseSuggestionResponse(audio, it) }
            .launch()
    }
}
