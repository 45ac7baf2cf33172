/*
 * Lets the queue list reorder and remove tracks by touch while header rows stay fixed. Every
 * callback first resolves the touched row to a QueueAdapter track: a header or unknown row turns
 * drag and swipe off. Moves and removals only go out through the lambdas, so the owner must update
 * the adapter's items itself. Once the touch ends, onDrop closes the gesture.
 */
package fr.torrolix.midezo.clone.iaudio.ui

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity

/**
 * Drag and drop of the queue's tracks (headers stay put): each move goes to onMove with the
 * dragged audio and its new position; the end of a drag calls onDrop. A track swiped aside goes
 * to onRemove.
 */
class QueueCallback internal constructor(
    private val onMove: (IAudioEntity, Int) -> Unit,
    private val onDrop: () -> Unit,
    private val onRemove: (IAudioEntity) -> Unit,
) : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END) {

    /**
     * Zero drag flags for a header means it can never be picked up.
     */
    override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (track(recyclerView, viewHolder) != null) super.getDragDirs(recyclerView, viewHolder) else 0

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val track = track(recyclerView, viewHolder) ?: return false
        // The target's position may be a header's; the owner decides what that means.
        onMove(track.entity, target.bindingAdapterPosition)
        return true
    }

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (track(recyclerView, viewHolder) != null) super.getSwipeDirs(recyclerView, viewHolder) else 0

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // No RecyclerView is passed here, so the adapter comes from the holder. A position outside
        // the items, such as one no longer bound, yields null and removes nothing.
        val track = (viewHolder.bindingAdapter as? QueueAdapter)?.items?.getOrNull(viewHolder.bindingAdapterPosition) as? QueueAdapter.Item.Track
        track?.let { onRemove(it.entity) }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Runs after every drag or swipe, even without a move, so onDrop can fire after a swipe
        // too.
        super.clearView(recyclerView, viewHolder)
        onDrop()
    }

    /**
     * Null unless the list's adapter is a QueueAdapter and the row at that position is a Track.
     */
    private fun track(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        (recyclerView.adapter as? QueueAdapter)?.items?.getOrNull(viewHolder.bindingAdapterPosition) as? QueueAdapter.Item.Track
}
