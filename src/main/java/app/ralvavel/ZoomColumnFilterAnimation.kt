package app.ralvavel

import com.evdarix.onereader.data.product.ColumnBox
import com.evdarix.onereader.feature.zoom.RalvaVelView
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer
import reader.boxmodel.BoxModel

class ZoomColumnFilterAnimation(val view: RalvaVelView) :
    (BoxZoomRenderer, Function1<Any?, Unit>) -> Unit {
    override fun invoke(boxZoomRenderer: BoxZoomRenderer, onUpdate: Function1<Any?, Unit>) {
        val animator = view.t
        // A new animation starts only when none is running. Otherwise the call is ignored rather
        // than cancelling the running one.
        if (animator == null || !animator.isRunning) {
            val filtered = ArrayList<BoxModel>()
            for (entry in boxZoomRenderer.a) {
                val box = entry.box
                if (box is ColumnBox) continue
                filtered.add(entry)
            }
            boxZoomRenderer.f = filtered
            // This always runs the full range from 0 to 100 over 500, and passes true where the
            // other animations pass false.
            view.t = boxZoomRenderer.b(intArrayOf(0, 100), 500L, true, onUpdate)
        }
    }
}
