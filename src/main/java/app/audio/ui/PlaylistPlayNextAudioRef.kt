/*
 * Hands a tapped playlist audio to the shared player. invoke fetches the player singleton and
 * launches the queuing continuation in that view model's coroutine scope, so the work follows the
 * player's lifetime rather than the screen's.
 */
package app.audio.ui

import androidx.lifecycle.viewModelScope
import audio2.AddNextInQueueContinuation
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import kotlinx.coroutines.launch
import com.midezo.kmm.logic.audio.AudioEntity
import fr.torrolix.midezo.clone.ui.audio.AudioPlaylistDetailActivity
import fr.torrolix.midezo.clone.utils.toIAudioEntity
import playlist.PlaylistType

class PlaylistPlayNextAudioRef(private val receiver: AudioPlaylistDetailActivity) : (AudioEntity) -> Unit {
    override fun invoke(entity: AudioEntity) {
        // Converted with the same DEFAULT type that playing and queuing use; the audio plays next.
        val player = SharedPlayerViewModel.getInstance()
        player.viewModelScope.launch(block = AddNextInQueueContinuation(player, entity.toIAudioEntity(PlaylistType.DEFAULT)))
    }
}
