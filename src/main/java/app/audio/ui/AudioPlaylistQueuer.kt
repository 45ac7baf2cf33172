/*
 * Adds an audio entity to the end of the shared player's queue when this object is invoked as a
 * function. The entity is first converted with the DEFAULT playlist type.
 */
package app.audio.ui

import com.midezo.kmm.logic.audio.AudioEntity
import fr.torrolix.midezo.clone.iaudio.core.error.IAudioError
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import fr.torrolix.midezo.clone.ui.audio.AudioPlaylistDetailActivity
import fr.torrolix.midezo.clone.utils.toIAudioEntity
import playlist.PlaylistType

class AudioPlaylistQueuer(private val receiver: AudioPlaylistDetailActivity) : (AudioEntity) -> Unit {
    override fun invoke(entity: AudioEntity) {
        val iAudioEntity = entity.toIAudioEntity(PlaylistType.DEFAULT)
        // If no shared player instance is set, each call throws IAudioUninitialized, and nothing
        // is queued.
        val playerManager = SharedPlayerViewModel.instance ?: throw IAudioError.ConfigurationException.IAudioUninitialized
        playerManager.insertAtEndOfQueueIndex(iAudioEntity)
    }
}
