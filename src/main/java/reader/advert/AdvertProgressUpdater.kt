package reader.advert

import android.animation.ValueAnimator
import kotlinx.coroutines.flow.update

class AdvertProgressUpdater constructor(private val holder: AdvertProgress) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        holder.run {
            // For example, with total 10: percent is 10, and a value of 35 gives remaining 10 - 3
            // = 7.
            val percent = 100 / total
            val remaining = total - (value / percent)
            listener.viewModel.mutableState.update { AdvertState.InProgress(value, remaining) }
        }
    }
}
