/*
 * After hiding column boxes, this fades the renderer's alpha from 0 to 100 over 500 ms. It does
 * this only when the view has no animator or its animator has stopped, so a call during a running
 * animation does nothing.
 */
package app.ralvavel

import android.animation.ValueAnimator
import com.evdarix.onereader.data.product.ColumnBox
import com.evdarix.onereader.feature.zoom.RalvaVelView
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer
import reader.boxmodel.BoxModel

class ZoomColumnFilterAnimation(val view: RalvaVelView) :
    (BoxZoomRenderer, (ValueAnimator) -> Unit) -> Unit {
    override fun invoke(boxZoomRenderer: BoxZoomRenderer, onUpdate: (ValueAnimator) -> Unit) {
        val animator = view.animator
        if (animator == null || !animator.isRunning) {
            val filtered = ArrayList<BoxModel>()
            for (entry in boxZoomRenderer.boxModels) {
                val box = entry.box
                if (box is ColumnBox) continue
                filtered.add(entry)
            }
            // A new list is assigned and boxModels is left untouched, so it still holds every box.
            boxZoomRenderer.visibleBoxes = filtered
            view.animator = boxZoomRenderer.startAlphaAnimation(intArrayOf(0, 100), 500L, true, onUpdate)
        }
    }
}
