/*
 * Holds a countdown's length in seconds, its listener and its running animator.
 */
package reader.advert

import android.animation.ValueAnimator

class AdvertProgress constructor(val total: Int, val listener: AdvertViewModel.AdvertProgressListener) {
    var animator: ValueAnimator? = null
}
