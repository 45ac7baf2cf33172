/*
 * Runs the optional startAction when an animation starts and endAction when it ends; a null action
 * is skipped.
 */
package drawable

import android.graphics.drawable.Drawable
import animation.compat.CompatAnimationCallback

class DrawableAnimationCallback(
    val endAction: (() -> Unit)?,
    val startAction: (() -> Unit)?
) : CompatAnimationCallback() {

    override fun onAnimationEnd(drawable: Drawable?) {
        endAction?.invoke()
    }

    override fun onAnimationStart(drawable: Drawable?) {
        startAction?.invoke()
    }
}
