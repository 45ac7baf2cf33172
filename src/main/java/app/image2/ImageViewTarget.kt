/*
 * Shows request drawables in one ImageView and ties any Animatable drawable to a lifecycle:
 * onStart(owner) and onStop(owner) flip isStarted, and each drawable change or lifecycle flip runs
 * updateAnimationState, so an animation plays only while started. The three drawable callbacks and
 * clear all go through setDrawable.
 */
package app.image2

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import imaging.Target

/**
 * A request target that loads an image into an [imageView].
 */
class ImageViewTarget(val imageView: ImageView) :
    Target,
    DefaultLifecycleObserver,
    ViewTarget<View> {

    /**
     * False until the lifecycle owner starts, so a drawable set before that stays stopped.
     */
    var isStarted = false


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }


    override val view: View
        get() = imageView

    override fun onStart(drawable: Drawable?) {
        setDrawable(drawable)
    }

    override fun onSuccess(result: Drawable) {
        setDrawable(result)
    }

    override fun onError(drawable: Drawable?) {
        setDrawable(drawable)
    }

    fun setDrawable(drawable: Drawable?) {
        // Stop the outgoing drawable first, since it would otherwise keep animating after being
        // replaced.
        val animatable = imageView.drawable as? Animatable
        animatable?.stop()

        imageView.setImageDrawable(drawable)
        updateAnimationState()
    }

    fun updateAnimationState() {
        val animatable = imageView.drawable as? Animatable ?: return
        if (isStarted) {
            animatable.start()
        } else {
            animatable.stop()
        }
    }

    fun clear() {
        setDrawable(null)
    }

    override fun onStart(owner: LifecycleOwner) {
        isStarted = true
        updateAnimationState()
    }

    override fun onStop(owner: LifecycleOwner) {
        isStarted = false
        updateAnimationState()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    /**
     * Two targets are equal when they wrap the same ImageView, which matches hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ImageViewTarget && imageView == other.imageView
    }

    override fun hashCode() = imageView.hashCode()

    override fun toString() = "ImageViewTarget(view=$imageView)"
}
