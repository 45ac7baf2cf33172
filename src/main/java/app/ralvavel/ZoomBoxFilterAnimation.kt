package app.ralvavel

import android.animation.ValueAnimator
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.ColumnBox
import com.evdarix.onereader.feature.zoom.RalvaVelView
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer
import reader.boxmodel.BoxModel

class ZoomBoxFilterAnimation(val view: RalvaVelView) :
    (BoxZoomRenderer, (ValueAnimator) -> Unit) -> Unit {
    override fun invoke(boxZoomRenderer: BoxZoomRenderer, onUpdate: (ValueAnimator) -> Unit) {
        view.animator?.cancel()
        val filtered = ArrayList<BoxModel>()
        for (entry in boxZoomRenderer.boxModels) {
            val box = entry.box
            // Column and article boxes are left out of the visible boxes.
            if (box is ColumnBox || box is ArticleBox) continue
            filtered.add(entry)
        }
        boxZoomRenderer.visibleBoxes = filtered
        // Duration scales with the distance from the alpha to 100: with the alpha at 100 it is 0, and with the alpha at 25
        // it is 375.
        val fraction = Math.abs(100 - boxZoomRenderer.alpha).toFloat() / 100
        view.animator = boxZoomRenderer.startAlphaAnimation(
            intArrayOf(boxZoomRenderer.alpha, 100),
            (500L * fraction).toLong(),
            false,
            onUpdate
        )
    }
}
