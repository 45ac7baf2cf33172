/*
 * Re-lays out the advertisement's ZoomView without animation each time the observed frame really
 * changes size.
 */
package app.article2

import android.util.Size
import android.view.View
import com.evdarix.onereader.feature.article.model.ArticlesPageAdvertisementModel
import com.evdarix.onereader.feature.zoom.view.ZoomView

class AdvertisementLayoutListener(
    val owner: ArticlesPageAdvertisementViewHolder,
    val model: ArticlesPageAdvertisementModel,
    val zoomView: ZoomView
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Sizes come from edge differences; for example, left 0 and right 1080 give a width of
        // 1080.
        val new = Size(right - left, bottom - top)
        val old = Size(oldRight - oldLeft, oldBottom - oldTop)
        val default = Size(0, 0)
        // Skips unchanged sizes and any 0x0 size, so the first layout pass (old 0x0) triggers
        // nothing.
        if (old == new || arrayOf(old, new).any { it == default }) {
            return
        }
        val isNavVisible = model.isNavVisible?.invoke() ?: false
        owner.applyZoomLayout(zoomView, isNavVisible, sync = false)
    }
}
