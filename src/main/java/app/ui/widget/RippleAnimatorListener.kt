/*
 * Ripple animator listener that runs the callback on cancel and hands a natural end to
 * Ripple.cancelAnimation.
 */
package app.ui.widget

import android.animation.Animator
import zoom.PostRunnable

class RippleAnimatorListener(
    val callback: PostRunnable,
    val ripple: Ripple,
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animator: Animator) {
        // Fires only for a cancel made elsewhere, since Ripple strips listeners before its own
        // cancel.
        callback.run()
    }

    override fun onAnimationEnd(animator: Animator) {
        // Only the animation that is still current tears itself down
        if (animator === ripple.invalidateAnimation) {
            ripple.cancelAnimation()
        }
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }
}
