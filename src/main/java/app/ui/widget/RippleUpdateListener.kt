/*
 * Per-frame listener that runs the ripple callback on each tick and tears the animation down once
 * the ripple stops running.
 */
package app.ui.widget

import android.animation.ValueAnimator
import zoom.PostRunnable

class RippleUpdateListener(
    val callback: PostRunnable,
    val ripple: Ripple,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        callback.run()
        if (!ripple.isRunning) {
            ripple.cancelAnimation()
        }
    }
}
