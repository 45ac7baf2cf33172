/*
 * Ends the advert when its countdown animation ends, turning a still running InProgress state into
 * Closed, which the fragment answers by dismissing itself. Cancelling the animator also reaches
 * onAnimationEnd.
 */
package reader.advert

import android.animation.Animator
import kotlinx.coroutines.flow.update

class AdvertAnimationListener constructor(private val holder: AdvertProgress) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) = holder.listener.viewModel.run {
        if (state.value is AdvertState.InProgress) {
            mutableState.update { AdvertState.Closed }
        }
    }

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }
}
