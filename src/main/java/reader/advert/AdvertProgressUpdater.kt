package reader.advert

import android.animation.ValueAnimator
import kotlinx.coroutines.flow.update

class AdvertProgressUpdater constructor(private val holder: AdvertProgress) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        holder.run {
            // For example, with total 10 a value of 35 gives remaining 10 - 3 = 7; with total 60
            // the count reaches 0 at 100.
            val remaining = total - (value * total / 100)
            listener.viewModel.mutableState.update { AdvertState.InProgress(value, remaining) }
        }
    }
}
