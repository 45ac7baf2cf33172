/*
 * Logs a request to move an audio item to a new queue position, then launches the reordering
 * continuation in the view model's scope, so invoke returns before the queue changes.
 */
package audio2

import androidx.lifecycle.viewModelScope
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.ui.IAudioQueueActivity
import kotlinx.coroutines.launch
import module.IAudioModule

class MoveInListeningQueueAction(private val activity: IAudioQueueActivity): (IAudioEntity, Int) -> Unit {

    override fun invoke(audio: IAudioEntity, position: Int) {
        val viewModel = activity.viewModel
        IAudioModule.Logging.getLogger().debug("moveInListeningQueue: $audio to position $position")
        viewModel.viewModelScope.launch(block = MoveInListeningQueueContinuation(viewModel, audio, position))
    }
}
