/*
 * Moves a queued track to a new position in the queue screen's adapter list and tells the adapter
 * about the move.
 */
package audio2

import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.ui.IAudioQueueActivity
import fr.torrolix.midezo.clone.iaudio.ui.QueueAdapter

internal class QueueMoveHandler(
    private val activity: IAudioQueueActivity,
) : (IAudioEntity, Int) -> Unit {
    override fun invoke(
        audio: IAudioEntity,
        toIndex: Int,
    ) {
        val adapter = activity.adapter
        val items = adapter.items

        val fromIndex = items.indexOfFirst { it is QueueAdapter.Item.Track && it.entity.id == audio.id }
        // An unknown track, or a target outside 0 until the list size, is ignored. The size is
        // checked before removal, so with 5 items a move to index 4 puts the track last.
        if (fromIndex == -1 || toIndex < 0 || toIndex >= items.size) return

        val item = items.removeAt(fromIndex)
        items.add(toIndex, item)
        adapter.notifyItemMoved(fromIndex, toIndex)
    }
}
