/*
 * Routes one callback argument by the mode fixed at construction. Mode 0 sends a Throwable to a
 * MagazineViewModel's error channel. Mode 1 launches DeleteFileCallbackCoroutine with a Boolean on
 * the main dispatcher in the presenter's scope. Any other mode starts a drag of a queue ViewHolder
 * through the activity's ItemTouchHelper. Each branch casts both host and argument, so a
 * mismatched pair throws ClassCastException.
 */
package app.kiosk2

import android.util.Log
import android.view.VelocityTracker
import androidx.recyclerview.widget.ItemTouchHelper
import evdarix.DeleteFileCallbackCoroutine
import com.midezo.kmm.presentation.evdarix.EvdarixPresenter
import fr.torrolix.midezo.clone.iaudio.ui.IAudioQueueActivity
import fr.torrolix.midezo.clone.iaudio.ui.IAudioQueueAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionDispatcher(private val host: Any, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> (host as MagazineViewModel).error.send(p1 as Throwable)
            1 -> {
                val isClean = p1 as Boolean
                val presenter = host as EvdarixPresenter
                val cs = presenter.coroutineScope.value as CoroutineScope
                cs.launch(context = Dispatchers.Main, block = DeleteFileCallbackCoroutine(isClean, null))
            }
            else -> {
                val vh = p1 as IAudioQueueAdapter.ViewHolder
                val qa = host as IAudioQueueActivity
                val helper = qa.touchHelper
                val mask = helper.mCallback.getMovementFlags(helper.mRecyclerView, vh)
                // Relative START/END flags become LEFT/RIGHT for the RecyclerView's layout
                // direction, so the drag check sees the real screen directions.
                val absoluteMovement = ItemTouchHelper.Callback.convertToAbsoluteDirection(mask, helper.mRecyclerView.layoutDirection)
                // 0xff0000 holds the drag direction flags
                if ((absoluteMovement and 0xff0000) == 0) {
                    Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled")
                } else if (vh.itemView.parent !== helper.mRecyclerView) {
                    Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of " + "the RecyclerView which is controlled by this ItemTouchHelper.")
                } else {
                    // Only after both checks pass is the old tracker released and a new one
                    // obtained, with the offsets zeroed. Velocity and displacement for this drag
                    // then start from nothing before select switches to ACTION_STATE_DRAG.
                    helper.mVelocityTracker?.recycle()
                    helper.mVelocityTracker = VelocityTracker.obtain()
                    helper.mDx = 0f
                    helper.mDy = 0f
                    helper.select(vh, ItemTouchHelper.ACTION_STATE_DRAG)
                }
            }
        }
    }
}
