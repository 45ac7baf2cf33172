package app.audio.ui

import analytics.Tracker
import com.midezo.kmm.logic.audio.AudioEntity
import fr.torrolix.midezo.clone.ui.audio.AudioPlaylistDetailActivity
import mapper.toIAudioEntity
import playback.PlaybackType

class AudioPlaylistTracker(private val receiver: AudioPlaylistDetailActivity) : (AudioEntity) -> Unit {
    override fun invoke(entity: AudioEntity) {
        // Reports the selection only, converted with the same DEFAULT type that playing and
        // queuing use.
        Tracker.audioListener.onAudioSelected(entity.toIAudioEntity(PlaybackType.DEFAULT))
    }
}
