/*
 * Plays an audio entity right away when this object is invoked as a function. The entity is
 * converted with the DEFAULT playlist type and passed to playAudio on the shared player view
 * model.
 */
package app.audio.ui

import com.midezo.kmm.logic.audio.AudioEntity
import fr.torrolix.midezo.clone.iaudio.core.error.IAudioError
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import fr.torrolix.midezo.clone.ui.audio.AudioPlaylistDetailActivity
import fr.torrolix.midezo.clone.utils.toIAudioEntity
import playlist.PlaylistType

class AudioPlaylistPlayer(private val receiver: AudioPlaylistDetailActivity) : (AudioEntity) -> Unit {
    override fun invoke(entity: AudioEntity) {
        val iAudioEntity = entity.toIAudioEntity(PlaylistType.DEFAULT)
        // If no shared player instance is set, each call throws IAudioUninitialized, and nothing
        // is played.
        val playerManager = SharedPlayerViewModel.instance ?: throw IAudioError.ConfigurationException.IAudioUninitialized
        playerManager.playAudio(iAudioEntity)
    }
}
