/*
 * Requests suggestions for the given audio, passing its id with the ids of the queue's suggested
 * entries and default-playlist entries. The request is wrapped in a ResultFlow with the JUST_ASYNC
 * policy. Errors go to the logger through onEachError, and results go to the view model's
 * parseSuggestionResponse through onEachSuccess. The flow is launched in the supplied scope, so
 * invoke returns before any result arrives.
 */
package audio2

import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.CoroutineScope
import playlist.PlaylistType
import iaudio.IAudio
import kotlinx.coroutines.flow.launchIn
import app.cache.strategy.CachePolicy

internal class RefreshSuggestionsContinuation(
    private val viewModel: SharedPlayerViewModel,
    private val audio: IAudioEntity
): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val audioController = viewModel.lazyHolder.value

        val playingAudioId = audio.id

        val defaultPlaylist = viewModel.queue.value.filter { it.playlistType == PlaylistType.DEFAULT }
        val defaultPlaylistIds = defaultPlaylist.map { it.id }

        val suggestions = viewModel.queue.value.filter { it.playlistType == PlaylistType.SUGGESTED }
        val suggestionsIds = suggestions.map { it.id }

        val audioManager = audioController.audioManager
        // launchIn ties collection to the caller's scope, so cancelling that scope stops result
        // handling.
        ResultFlow.Factory.of(audioManager.loadAudioSuggestions(playingAudioId, suggestionsIds, defaultPlaylistIds), CachePolicy.JUST_ASYNC)
            .onEachError { IAudio.logger().error("[IAUDIO] No suggestions after ${audio.id}: $it") }
            .onEachSuccess { viewModel.parseSuggestionResponse(audio, it) }
            .launchIn(scope)
    }
}
