/*
 * Puts a catalogue audio next in the shared player's queue, as the audio screen's play-next
 * action.
 */
package fr.torrolix.midezo.clone.ui.audio

import androidx.lifecycle.viewModelScope
import audio2.AddNextInQueueContinuation
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import kotlinx.coroutines.launch
import com.midezo.kmm.logic.audio.AudioEntity
import fr.torrolix.midezo.clone.utils.toIAudioEntity
import playlist.PlaylistType

class PlayNextAudioRef(private val fragment: AudioFragment) : (AudioEntity) -> Unit {
    override fun invoke(audio: AudioEntity) {
        // Uses the same DEFAULT conversion as play and enqueue; the audio plays next.
        val player = SharedPlayerViewModel.getInstance()
        // Launched in the shared player's scope rather than the fragment's, so leaving the screen
        // doesn't cancel the insertion.
        player.viewModelScope.launch(block = AddNextInQueueContinuation(player, audio.toIAudioEntity(PlaylistType.DEFAULT)))
    }
}
