/*
 * Starts a scale-up on a view at once and returns the running animator. A percentage of 0.1 grows
 * the view from 1 to 1.1, and it stays at that size.
 */
package fr.torrolix.midezo.clone.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

object AnimationUtils {

	fun View.zoomIn(durationMs: Long, percentage: Float): Animator =
		ValueAnimator.ofFloat(1f, 1 + percentage)
			.apply {
				addUpdateListener { valueAnimator ->
					val animatedValue = valueAnimator.animatedValue as Float
					scaleX = animatedValue
					scaleY = animatedValue
				}
				duration = durationMs
				start()
			}
}
