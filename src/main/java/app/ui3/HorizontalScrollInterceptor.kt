/*
 * Decides, per touch, whether a horizontally scrolling RecyclerView or its parent gets a drag. The
 * parent is blocked from intercepting while a mostly horizontal move can still scroll the list in
 * that direction.
 */
package app.ui3

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class HorizontalScrollInterceptor : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
        val canScrollLeft = recyclerView.canScrollHorizontally(-1)
        val canScrollRight = recyclerView.canScrollHorizontally(1)

        // When the list cannot scroll either way, the parent may intercept moves and the listener
        // removes itself, claiming only this event.
        if (!canScrollRight && !canScrollLeft) {
            if (event.action == MotionEvent.ACTION_MOVE) {
                recyclerView.parent?.requestDisallowInterceptTouchEvent(false)
            }
            recyclerView.removeOnItemTouchListener(this)
            return true
        }

        if (event.action == MotionEvent.ACTION_MOVE) {
            // Without history the parent is blocked by default
            var shouldBlock = true
            if (event.historySize > 0) {
                val dx = abs(event.x - event.getHistoricalX(0))
                val dy = abs(event.y - event.getHistoricalY(0))
                val swiped = dx > dy
                val swipedLeftToRight = event.x - event.getHistoricalX(0) > 0f
                val swipedRightToLeft = event.x - event.getHistoricalX(0) < 0f

                // Example: x moves from 100 to 130 while y moves by 10, so dx 30 beats dy 10 and
                // the gesture runs left to right; the parent is blocked only if the list can
                // scroll left.
                shouldBlock = swiped && (canScrollLeft && swipedLeftToRight || canScrollRight && swipedRightToLeft)
            }
            recyclerView.parent?.requestDisallowInterceptTouchEvent(shouldBlock)
        }

        return false
    }

    override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallow: Boolean) {
    }
}
