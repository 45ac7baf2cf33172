package fr.torrolix.midezo.clone.ui.audio

import audiotracking.AudioTracker
import com.midezo.kmm.logic.audio.AudioEntity
import mappers.toIAudioEntity
import playback.PlayerType

internal class TrackAudioRef(private val fragment: AudioFragment) : (AudioEntity) -> Unit {
    override fun invoke(audio: AudioEntity) {
        // Uses the same DEFAULT conversion as play and enqueue.
        AudioTracker.track(audio.toIAudioEntity(PlayerType.DEFAULT))
    }
}
