/*
 * Drives one touch ripple: start records the touch point, the expand, hold and fade deadlines and
 * a square bounds, while show attaches a callback that runs on every frame of a 2-second animator.
 * Teardown goes through cancelAnimation, reached from show and from both listener classes; it runs
 * the pending callback once and detaches the animator.
 */
package app.ui.widget

import app.callbacks.TaskRunner
import zoom.PostRunnable
import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.Log

class Ripple {
    val density = Resources.getSystem().displayMetrics.density
    /**
     * Computed once, on first use, from the screen density; start passes it to updateBounds as the
     * radius.
     */
    val maxRadius: Int by lazy { J2.b_2.k(density * 80.0f) }

    val handler = Handler(Looper.getMainLooper())
    val rect = Rect()
    val bounds = RectF()

    var invalidateAnimation: ValueAnimator? = null
    var centerY = 0f
    var centerX = 0f
    var bounded = false
    var isRunning = false
    var startTime = 0L
    var holdEndTime = 0L
    var rippleEndTime = 0L
    var fadeEndTime = 0L
    var endCallback: PostRunnable? = null
    var hostListener: TaskRunner? = null

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    val andPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val strokeWidth = J2.b_2.k(8.0f * density).toFloat()
        paint.isDither = true
        paint.style = Paint.Style.FILL
        paint.color = -10198173
        paint.alpha = 130
        paint.strokeWidth = strokeWidth
        andPaint.isDither = true
        andPaint.style = Paint.Style.STROKE
        andPaint.strokeCap = Paint.Cap.BUTT
        andPaint.strokeJoin = Paint.Join.BEVEL
        andPaint.color = -1
        andPaint.strokeWidth = strokeWidth
    }


    /**
     * Reads bounded as set by the last show call. Starting at t with bounded false gives
     * rippleEndTime t+200, holdEndTime t+700 and fadeEndTime t+1000; with bounded true fading ends
     * at t+500.
     */
    fun start(x: Float, y: Float) {
        val systemTimeMillis = System.currentTimeMillis()
        startTime = systemTimeMillis
        rippleEndTime = 200 + systemTimeMillis
        // Unbounded ripples hold for an extra 500 ms before fading out
        holdEndTime = if (bounded) rippleEndTime else rippleEndTime + 500
        fadeEndTime = holdEndTime + 300
        centerX = x
        centerY = y
        updateBounds(maxRadius)
    }

    fun updateBounds(radius: Int) {
        // The bounds are a square of side 2*half centred on the touch point; for example, half 66
        // at (100, 100) gives 34..166 on both axes, and rect gets the rounded-out integer copy.
        val half = J2.b_2.k(radius * 0.82f)
        val offset: Float = half.toFloat()
        val size: Float = (half * 2).toFloat()
        bounds.set(centerX - offset, centerY - offset, (centerX - offset) + size, (centerY - offset) + size)
        bounds.roundOut(rect)
    }

    /**
     * Cancels the previous animator first, which runs the old callback once, before storing the
     * new callback.
     */
    fun show(isRunning: Boolean, bounded: Boolean, callback: PostRunnable?, hostListener: TaskRunner?) {
        this.isRunning = isRunning
        this.bounded = bounded
        cancelAnimation()
        endCallback = callback
        this.hostListener = hostListener
        val valueAnimator: ValueAnimator?
        if (callback != null) {
            // Without a callback no animator is made, so invalidateAnimation ends up null and
            // nothing starts.
            valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).clone()
            valueAnimator.duration = 2000
            valueAnimator.addUpdateListener(RippleUpdateListener(callback, this))
            valueAnimator.addListener(RippleAnimatorListener(callback, this))
        } else {
            valueAnimator = null
        }
        // Puts paint back to its init alpha and makes andPaint fully opaque.
        if (this.isRunning) {
            Log.e("c", "isRunning :== ${this.isRunning}")
             paint.alpha = 130
            andPaint.alpha = 255

        }
        this.invalidateAnimation = valueAnimator
        Log.e("c", "mInvalidateAnimation :== ${this.invalidateAnimation}")
        this.invalidateAnimation?.start()
    }

    /**
     * Nulls both fields and removes the listeners before cancel, so the cancel cannot re-enter
     * RippleAnimatorListener and run the callback twice; with no current animator it does nothing.
     */
    fun cancelAnimation() {
        val valueAnimator: ValueAnimator?
        if (invalidateAnimation != null) {
            val postRunnable = endCallback
            if (postRunnable != null) {
                postRunnable.run()
            }
            endCallback = null
            valueAnimator = invalidateAnimation
            invalidateAnimation = null
        } else {
            valueAnimator = null
        }
        if (valueAnimator != null) {
            valueAnimator.removeAllListeners()
            valueAnimator.removeAllUpdateListeners()
            valueAnimator.cancel()
        }
    }
}
