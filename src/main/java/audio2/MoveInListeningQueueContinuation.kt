/*
 * Moves one audio item to a given index in the listening queue, building the new list inside the
 * flow's update.
 */
package audio2

import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class MoveInListeningQueueContinuation(
    private val viewModel: SharedPlayerViewModel,
    private val audio: IAudioEntity,
    private val position: Int
): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.listeningQueueFlow.update { queue ->
            val reordered = queue.toMutableList()
            // Only the first equal entry is removed, and an absent audio is still inserted; after
            // removal, any index below 0 or above the list size makes add throw.
            reordered.remove(audio)
            reordered.add(position, audio)
            reordered
        }
    }
}
