package drawable

import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import androidx.annotation.RequiresApi

/**
 * A [Animatable2.AnimationCallback] implementation that invoke a function when the animation starts and once it has reach its end.
 */
@RequiresApi(23)
public class AnimationEndCallback(
    public val startAction: (() -> Unit)?,
    public val endAction: (() -> Unit)?,
) : Animatable2.AnimationCallback() {

    /**
     * A null action is skipped; neither callback uses the drawable argument.
     */
    override fun onAnimationEnd(drawable: Drawable?) {
        endAction?.invoke()
    }

    override fun onAnimationStart(drawable: Drawable?) {
        startAction?.invoke()
    }
}
