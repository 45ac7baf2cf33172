/*
 * Starts playback of a tapped audio in the shared player, after converting it with the DEFAULT
 * playlist type.
 */
package fr.torrolix.midezo.clone.ui.audio

import com.midezo.kmm.logic.audio.AudioEntity
import fr.torrolix.midezo.clone.iaudio.core.error.IAudioError
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import fr.torrolix.midezo.clone.utils.toIAudioEntity
import playlist.PlaylistType

class PlayAudioRef(private val fragment: AudioFragment) : (AudioEntity) -> Unit {
    override fun invoke(audio: AudioEntity) {
        val entity = audio.toIAudioEntity(PlaylistType.DEFAULT)
        // Throws IAudioUninitialized to the caller when no shared player instance is set.
        val player = SharedPlayerViewModel.instance
            ?: throw IAudioError.ConfigurationException.IAudioUninitialized
        player.playAudio(entity)
    }
}
