package app.ralvavel

import com.evdarix.onereader.feature.zoom.RalvaVelView
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer

class ZoomScaleAnimation(val view: RalvaVelView) :
    (BoxZoomRenderer, Function1<Any?, Unit>) -> Unit {
    override fun invoke(boxZoomRenderer: BoxZoomRenderer, onUpdate: Function1<Any?, Unit>) {
        // The previous animator is cancelled before t is replaced.
        view.t?.cancel()
        // Duration scales with the distance from e to 0: with e at 40, fraction is 0.4 and the
        // duration is 200.
        val fraction = Math.abs(0 - boxZoomRenderer.e).toFloat() / 100
        view.t = boxZoomRenderer.b(
            intArrayOf(boxZoomRenderer.e, 0),
            (500L * fraction).toLong(),
            false,
            onUpdate
        )
    }
}
