package app.ralvavel

import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.ColumnBox
import com.evdarix.onereader.feature.zoom.RalvaVelView
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer
import reader.boxmodel.BoxModel

class ZoomBoxFilterAnimation(val view: RalvaVelView) :
    (BoxZoomRenderer, Function1<Any?, Unit>) -> Unit {
    override fun invoke(boxZoomRenderer: BoxZoomRenderer, onUpdate: Function1<Any?, Unit>) {
        view.t?.cancel()
        val filtered = ArrayList<BoxModel>()
        for (entry in boxZoomRenderer.a) {
            val box = entry.box
            // Column and article boxes are left out of f.
            if (box is ColumnBox || box is ArticleBox) continue
            filtered.add(entry)
        }
        boxZoomRenderer.f = filtered
        // Duration scales with the distance from e to 100: with e at 100 it is 0, and with e at 25
        // it is 375.
        val fraction = Math.abs(100 - boxZoomRenderer.e).toFloat() / 100
        view.t = boxZoomRenderer.b(
            intArrayOf(boxZoomRenderer.e, 100),
            (500L * fraction).toLong(),
            false,
            onUpdate
        )
    }
}
