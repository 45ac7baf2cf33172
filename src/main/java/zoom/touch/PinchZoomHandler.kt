/*
 * Adds pinch zoom on top of panning. Each event goes first to a ScaleGestureDetector, which passes
 * the scale factor and focus point to zoomView.onScale, and then to the pan handling. NaN or
 * infinite scale factors are never forwarded.
 */
package zoom.touch

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector

class PinchZoomHandler(context: Context) : PanTouchHandler(context) {

    private val scaleDetector: ScaleGestureDetector

    /** A pinch is under way. */
    val isScaling: Boolean
        get() = scaleDetector.isInProgress

    init {
        // Starts with no active pointer, using the same -1 sentinel as the base class.
        activePointerId = -1
        scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = true

            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val scale = detector.scaleFactor
                if (!scale.isNaN() && !scale.isInfinite()) {
                    zoomView!!.onScale(scale,
                        detector.focusX,
                        detector.focusY
                    )
                    return true
                }
                // Returning false marks the step as unhandled, so the detector keeps accumulating
                // movement from its previous span.
                return false
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
            }
        })

    }

    override fun onTouchEvent(ev: MotionEvent) {
        try {
            scaleDetector.onTouchEvent((ev))
            super.onTouchEvent(ev)
        } catch (e: Exception) {
        }

    }
}
