/*
 * Runs an update step on each animation frame: type 0 passes the animator to a callback target,
 * and any other type scales an ImageView evenly on both axes.
 */
package app.animation2

import android.animation.ValueAnimator
import android.widget.ImageView

internal class AnimationUpdateListener(
    private val target: Any,
    private val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> (this.target as Function1<ValueAnimator, Unit>)(animation)
            else -> {
                // The animator must produce Float values, so a value of 0.5 shows the image at
                // half size.
                val scaleFactor = animation.animatedValue as Float
                val target = this.target as ImageView
                target.scaleX = scaleFactor
                target.scaleY = scaleFactor
            }
        }
    }
}
