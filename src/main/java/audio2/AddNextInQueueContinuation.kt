package audio2

import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import kotlinx.coroutines.CoroutineScope

internal class AddNextInQueueContinuation(
    private val viewModel: SharedPlayerViewModel,
    private val audio: IAudioEntity
): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Right after the current item, or at the head when there is no player
        val position = viewModel.player?.let { it.currentMediaItemIndex + 1 } ?: 0
        viewModel.insertIntoQueue(audio, position)
    }
}
