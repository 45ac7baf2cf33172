package queue

import fr.torrolix.midezo.clone.iaudio.ui.IAudioQueueActivity
import fr.torrolix.midezo.clone.iaudio.ui.QueueAdapter

/**
 * At the end of a drag, the tracks in their new order become the shared player's queue.
 */
class QueueDropHandler(private val activity: IAudioQueueActivity) : () -> Unit {
    override fun invoke() {
        val tracks = activity.adapter.items.filterIsInstance<QueueAdapter.Item.Track>().map { it.entity }
        if (tracks != activity.viewModel.queue.value) activity.viewModel.setPlaylist(tracks)
    }
}
