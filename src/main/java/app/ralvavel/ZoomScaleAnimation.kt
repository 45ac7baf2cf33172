package app.ralvavel

import android.animation.ValueAnimator
import com.evdarix.onereader.feature.zoom.RalvaVelView
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer

class ZoomScaleAnimation(val view: RalvaVelView) :
    (BoxZoomRenderer, (ValueAnimator) -> Unit) -> Unit {
    override fun invoke(boxZoomRenderer: BoxZoomRenderer, onUpdate: (ValueAnimator) -> Unit) {
        // The previous animator is cancelled before it is replaced.
        view.animator?.cancel()
        // Duration scales with the distance from the alpha to 0: with the alpha at 40, fraction is 0.4 and the
        // duration is 200.
        val fraction = Math.abs(0 - boxZoomRenderer.alpha).toFloat() / 100
        view.animator = boxZoomRenderer.startAlphaAnimation(
            intArrayOf(boxZoomRenderer.alpha, 0),
            (500L * fraction).toLong(),
            false,
            onUpdate
        )
    }
}
