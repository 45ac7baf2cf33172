/*
 * Classifies how far the zoomed content in zoomView is panned horizontally. updateState compares
 * the attacher's display rectangle with the view's padded width. It records in edgeState whether
 * the left edge, the right edge, both or neither are reached, within a tolerance read from a
 * resource. Without an attacher, the unzoomed rectangle is used and both edges count as reached.
 */
package zoom.touch

import android.graphics.RectF
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.R
import com.evdarix.onereader.feature.zoom.view.ZoomView

class ZoomEdgeTracker(val zoomView: ZoomView, val recyclerView: RecyclerView) {
    var edgeState: Int? = EDGE_BOTH
    var needsUpdate = true
    var ready = false

    fun updateState() {
        needsUpdate = true
        val view = zoomView

        val width = view.width - view.paddingLeft - view.paddingRight

        val mOriginalDisplayRect = RectF(0f, 0f, width.toFloat(), 0f)

        val attacher = view.attacher
        val displayRect: RectF = attacher?.getDisplayRect() ?: mOriginalDisplayRect

        val displayWidth = displayRect.width()
        val value = TypedValue()
        view.context.resources.getValue(R.dimen.edge_scroll_target_pct, value, true)
        // Tolerance, as a percentage of the displayed width, within which an edge counts as reached.
        val bufferPermitted = value.float * displayWidth / 100

        // Example: width 1000, display rect -50 to 1200 and a resource value of 5 give a tolerance
        // of 62.5. diffAtLeft 50 is within it and diffAtRight 200 is not, so the state is
        // EDGE_LEFT.
        val diffAtRight = displayRect.right - mOriginalDisplayRect.right
        val diffAtLeft = mOriginalDisplayRect.left - displayRect.left

        edgeState = when {
            diffAtLeft <= bufferPermitted && diffAtRight <= bufferPermitted -> {
                ZoomEdgeTracker.EDGE_BOTH
            }
            diffAtLeft <= bufferPermitted -> ZoomEdgeTracker.EDGE_LEFT
            diffAtRight <= bufferPermitted -> ZoomEdgeTracker.EDGE_RIGHT
            else -> ZoomEdgeTracker.EDGE_NONE
        }
    }

    companion object {
        const val EDGE_BOTH = 2
        private const val EDGE_NONE = -1
        private const val EDGE_LEFT = 0
        private const val EDGE_RIGHT = 1
    }
}
