/*
 * Keeps an image view's animated drawable running only while a lifecycle is started. onStart and
 * onStop set the started flag, and updateAnimation applies it to whatever drawable is current.
 * setDrawable swaps drawables without leaving the old animation running. Equality and hashing use
 * the image view, so two observers for the same view count as one.
 */
package app.image

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

// Starts or stops an animatable drawable of the image view with the lifecycle.
class AnimatableImageObserver(
    val imageView: ImageView,
) : DefaultLifecycleObserver {
    /**
     * True between onStart and onStop. It also decides whether a drawable set later starts at
     * once.
     */
    var started = false

    val view: View
        get() = imageView

    /**
     * Drawables that aren't Animatable, including null, are left alone.
     */
    fun updateAnimation() {
        when (val drawable = imageView.drawable) {
            is Animatable -> {
                if (started) {
                    drawable.start()
                } else {
                    drawable.stop()
                }
            }
        }
    }

    fun setDrawable(drawable: Drawable?) {
        val oldDrawable = imageView.drawable
        // The old animation is stopped before the swap, otherwise it could keep running
        // off-screen.
        if (oldDrawable is Animatable) oldDrawable.stop()
        imageView.setImageDrawable(drawable)
        // The new drawable is started or stopped to match the current lifecycle state.
        updateAnimation()
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is AnimatableImageObserver && imageView == other.imageView
    }

    override fun hashCode(): Int {
        // The hash matches equals, so observers stay consistent when used as keys or in sets.
        return imageView.hashCode()
    }

    /**
     * Defers to the interface's default, which does nothing.
     */
    override fun onCreate(owner: LifecycleOwner): Unit = super.onCreate(owner)

    /**
     * Stopping is handled in onStop, so there is nothing to do here.
     */
    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner): Unit = super.onResume(owner)

    override fun onStart(owner: LifecycleOwner) {
        started = true
        // The flag is set first so updateAnimation sees the started state.
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
        // The flag is cleared first so updateAnimation stops the drawable.
        updateAnimation()
    }
}
