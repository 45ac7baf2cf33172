/*
 * Draws an animated highlight over its children by rendering a HighlightDrawable after the normal
 * child drawing pass. setShimmer pushes settings into the drawable, picks the Porter-Duff blend
 * mode, rebuilds its shader and ValueAnimator, and chooses a hardware layer or no layer. init
 * calls it with defaults or with values read from XML attributes. Attach, detach and visibility
 * callbacks start or cancel the drawable's animator, and a flag remembers an animation paused by
 * hiding so it resumes once the view is visible again. The drawable holds the animator and
 * settings, and the view is its callback.
 */
package com.evdarix.onereader.feature.base.view.shimer

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.evdarix.onereader.R
import effects.HighlightDrawable

class ShimmerFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Used as the paint for the hardware layer; it is initialized above init, which matters
     * because init already calls setShimmer.
     */
    private val paint: Paint = Paint()

    /**
     * Checked in dispatchDraw; startShimmer sets it and nothing in this class clears it.
     */
    private var shouldDrawShimmer = true
    /**
     * True only while an animator that was running has been cancelled because the view became
     * non-visible.
     */
    private var animationPausedByVisibility = false

    fun setShimmer(shimmer: ShimmerSettings?) {
        val drawable = shimmerDrawable
        drawable.settings = shimmer
        if (shimmer != null) {
            // DST_IN keeps the children only where the shimmer paint has alpha; SRC_IN paints the
            // shimmer only over pixels the children already drew.
            val mode = if (drawable.settings!!.alphaShimmer) PorterDuff.Mode.DST_IN else PorterDuff.Mode.SRC_IN
            drawable.shimmerPaint.xfermode = PorterDuffXfermode(mode)
        }
        drawable.updateShader()
        if (drawable.settings != null) {
            // Rebuild the animator, restarting it only if it was already running
            val started: Boolean
            // Captures whether the old animator had started before cancelling it, so that state
            // carries over to the replacement.
            if (drawable.valueAnimator != null) {
                started = drawable.valueAnimator!!.isStarted
                drawable.valueAnimator!!.cancel()
                drawable.valueAnimator!!.removeAllUpdateListeners()
            } else {
                started = false
            }
            // The animated value rises by one unit per animationDuration. With animationDuration
            // 1000 and repeatDelay 1000 it runs from 0 to 2 over 2000 ms, reaching 1 after 1000
            // ms, and values above 1 fill the repeat delay.
            val animator = ValueAnimator.ofFloat(
                0f,
                drawable.settings!!.repeatDelay / drawable.settings!!.animationDuration + 1f
            )
            drawable.valueAnimator = animator
            if (animator != null) {
                animator.interpolator = LinearInterpolator()
                animator.repeatMode = drawable.settings!!.repeatMode
                animator.startDelay = drawable.settings!!.startDelay
                animator.repeatCount = drawable.settings!!.repeatCount
                animator.duration = drawable.settings!!.animationDuration + drawable.settings!!.repeatDelay
                // The drawable's listener receives each animated value.
                animator.addUpdateListener(drawable.updateListener)
                if (started) {
                    animator.start()
                }
            }
        }
        drawable.invalidateSelf()
        // A hardware layer gives the blend mode an offscreen buffer holding only this view's
        // children, so the shimmer composites against them; null settings or clipToChildren false
        // drop the layer.
        if (shimmer != null && shimmer.clipToChildren) {
            setLayerType(LAYER_TYPE_HARDWARE, paint)
        } else {
            setLayerType(LAYER_TYPE_NONE, null)
        }
    }

    fun startShimmer(autoStart: Boolean) {
        shouldDrawShimmer = true
        if (autoStart) {
            val drawable = shimmerDrawable
            val animator = drawable.valueAnimator
            // Starts only when the animator is not already running and the drawable has a
            // callback, which init sets; a null animator makes the start call do nothing.
            if ((animator == null || !animator.isStarted) && drawable.callback != null) {
                drawable.valueAnimator?.start()
            }
        }
        // Invalidates even without starting, so the shimmer is drawn on the next frame.
        invalidate()
    }

    /**
     * Drawing after super.dispatchDraw places the shimmer on top of every child.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (shouldDrawShimmer) {
            shimmerDrawable.draw(canvas)
        }
    }

    /**
     * Assigned in init before setShimmer runs, since setShimmer dereferences it.
     */
    private val shimmerDrawable: HighlightDrawable

    /**
     * Reads the drawable's current settings, so it is null after setShimmer(null).
     */
    val shimmer: ShimmerSettings?
        get() = shimmerDrawable.settings

    init {
        // Clears the ViewGroup default that skips this view's own drawing.
        setWillNotDraw(false)
        shimmerDrawable = HighlightDrawable()
        // With the view as callback, invalidateSelf on the drawable reaches this view, and
        // verifyDrawable below accepts it.
        shimmerDrawable.setCallback(this)

        if (attrs == null) {
            // Without XML attributes, the alpha builder's defaults are used.
            setShimmer(ShimmerSettings.AlphaBuilder().build())
        } else {
            val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ShimmerFrameLayout, 0, 0)
            try {
                // Attribute 4 selects the colored highlight
                val shimmerBuilder: ShimmerSettings.Builder
                if (a.hasValue(4) && a.getBoolean(4, false)) {
                    shimmerBuilder = ShimmerSettings.ColorBuilder()
                    shimmerBuilder.settings.alphaShimmer = false
                } else {
                    shimmerBuilder = ShimmerSettings.AlphaBuilder()
                }
                // readAttributes overlays the XML values on the chosen builder; recycle runs in
                // finally even if reading or setShimmer throws.
                setShimmer(shimmerBuilder.readAttributes(a).build())
            } finally {
                a.recycle()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        shimmerDrawable.maybeStartShimmer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the flag means a later visibility change will not restart a shimmer cancelled
        // by detaching.
        animationPausedByVisibility = false
        val animator = shimmerDrawable.valueAnimator
        if (animator != null && animator.isStarted) {
            shimmerDrawable.valueAnimator?.cancel()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width = getWidth()
        val height = getHeight()
        // The bounds follow the view's full size, so the shimmer covers the whole area after each
        // layout.
        shimmerDrawable.setBounds(0, 0, width, height)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != VISIBLE) {
            // Pause a running animation and remember to resume it once visible again
            val animator = shimmerDrawable.valueAnimator
            if (animator != null && animator.isStarted) {
                animationPausedByVisibility = false
                val current = shimmerDrawable.valueAnimator
                if (current != null && current.isStarted) {
                    shimmerDrawable.valueAnimator?.cancel()
                }
                // The flag is set only when a running animator was cancelled, so a shimmer that
                // was never started stays stopped when shown again.
                animationPausedByVisibility = true
            }
        } else if (animationPausedByVisibility) {
            // Resumes through the drawable and clears the flag, so repeated VISIBLE events do not
            // restart it again.
            shimmerDrawable.maybeStartShimmer()
            animationPausedByVisibility = false
        }
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // View.invalidateDrawable only invalidates for drawables this method accepts, so accepting
        // shimmerDrawable lets its invalidateSelf redraw the view.
        return super.verifyDrawable(who) || who === shimmerDrawable
    }
}
