/*
 * Collects the player view model's current-audio flow and prints each emitted value, null
 * included, through a single shared collector object.
 */
package audio2

import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.ui.AudioPlayerView
import kotlinx.coroutines.flow.FlowCollector

class CurrentAudioCollector(
    private val playerView: AudioPlayerView,
) {

    suspend fun collect() {
        playerView.viewModel.currentAudioFlow.collect(CurrentAudioLogger)
    }

    internal object CurrentAudioLogger : FlowCollector<IAudioEntity?> {
        override suspend fun emit(value: IAudioEntity?) {
            println("[IAUDIO] AudioPlayerView: currentAudio updated: $value")
        }
    }
}
