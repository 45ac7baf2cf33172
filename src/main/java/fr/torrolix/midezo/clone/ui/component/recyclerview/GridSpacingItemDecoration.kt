package fr.torrolix.midezo.clone.ui.component.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * This class adds inner spacing between the items of a RecyclerView
 * This needs a GridLayoutManager
 */
class GridSpacingItemDecoration : RecyclerView.ItemDecoration {

    var spanCount: Int = 0
    var spacing: Int = 0

    constructor()

    /**
     * @param spanCount Number of span in the grid
     * @param spacing Space in pixel between each element
     */
    constructor(spanCount: Int, spacing: Int) {
        this.spanCount = spanCount
        this.spacing = spacing
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Assumes each item takes exactly one span; a spanCount of 0 would divide by zero here.
        val column = position % spanCount
        // Adjacent items share one gap: spanCount 3 with spacing 30 gives left/right of 0/20,
        // 10/10 and 20/0, so neighbours add up to 30.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        // The first row gets no top gap.
        if (position >= spanCount) {
            outRect.top = spacing
        }
    }

    companion object {

        /**
         * This method helps you add the inner spacing directly from the recyclerView, with no need
         * to add the spanCount.
         * @return True if the item decoration was successfully added
         */
        fun RecyclerView.addInnerSpacing(@DimenRes spacing: Int): Boolean {
            // Nothing is added when the layout manager is not a GridLayoutManager.
            val gridLayoutManager = layoutManager as? GridLayoutManager ?: return false
            // spanCount is copied here once; later changes to it are not followed.
            addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount = gridLayoutManager.spanCount,
                    spacing = resources.getDimensionPixelSize(spacing)
                )
            )
            return true
        }
    }
}
