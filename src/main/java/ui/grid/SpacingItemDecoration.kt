/*
 * Spreads the horizontal gaps of a grid across each item's left and right offsets by column, and
 * gives every row after the first a top gap; spanCount must be nonzero before layout because it is
 * a divisor.
 */
package ui.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds uniform spacing between items arranged in a [GridLayoutManager] grid.
 */
class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    var spanCount: Int = 0
    var spacing: Int = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = RecyclerView.M(view)
        val column = position % spanCount

        // With spanCount 3 and spacing 12, columns get left/right 0/8, 4/4 and 8/0, so each gap
        // between neighbours adds up to 12.
        outRect.left = spacing * column / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount

        if (position >= spanCount) {
            outRect.top = spacing
        }
    }
}
