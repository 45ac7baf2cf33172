/*
 * Adds the same right gap, in pixels, to every item of a RecyclerView; the other sides keep no
 * offset.
 */
package app.audio.holders

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    val rightSpacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = rightSpacing
    }
}
