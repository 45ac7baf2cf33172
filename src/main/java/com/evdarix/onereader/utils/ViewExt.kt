/*
 * Extension helpers for Android views that slide and fade views, switch visibility, tween tint and
 * text colours, grow a bottom margin, inflate layouts, route link taps and animate progress. Most
 * animators use the shared animationDuration. The show and hide helpers are reused by the
 * translate-to-top, translate-to-bottom and updateVisibility helpers. translateToTop waits for the
 * next layout pass when the view's size is not yet known. The once-only RecyclerView helper guards
 * the private reflection helper with a view tag, so that helper's multiplier is never applied
 * twice to the same list.
 */
package com.evdarix.onereader.utils

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.tasks2.ProgressBarHelper
import com.evdarix.onereader.R

/**
 * Duration in milliseconds shared by most animators here; the two colour helpers hard-code their
 * own 300L, so changing this leaves them unchanged.
 */
private const val animationDuration = 300L

/**
 * Width is read when the call is made, so a view that has not been laid out has width 0 and only
 * fades; with width 400, translationX runs from 0 to -400. The view stays transparent and shifted
 * after it ends.
 */
fun View.translateFromCurrentPositionToLeftWithAlpha(
    onEnd: (() -> Unit)? = null
) {
    val fadeOut = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
    val translationXOut = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, -1f * width)
    val animator = ObjectAnimator.ofPropertyValuesHolder(this, fadeOut, translationXOut).apply {
        duration = animationDuration
        interpolator = DecelerateInterpolator()
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // no-op
            }

            // Cancelling an Animator also calls onAnimationEnd, so onEnd runs on cancel too.
            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
                // no-op
            }

            override fun onAnimationRepeat(animation: Animator) {
                // no-op
            }
        })
    }
    animator.start()
}

/**
 * Reverses translateFromCurrentPositionToLeftWithAlpha: it starts from alpha 0 at -width and ends
 * at alpha 1 at 0, restoring a view that slid out left.
 */
fun View.translateFromLeftToCurrentPositionWithAlpha() {
    val fadeIn = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
    val translationXIn = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -1f * width, 0f)
    val animator = ObjectAnimator.ofPropertyValuesHolder(this, fadeIn, translationXIn).apply {
        duration = animationDuration
        interpolator = DecelerateInterpolator()
    }

    animator.start()
}

/**
 * Mirror of the left exit with a positive offset, so width 400 moves translationX from 0 to 400
 * while fading out.
 */
fun View.translateFromCurrentPositionToRightWithAlpha(
    onEnd: (() -> Unit)? = null
) {
    val fadeOut = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
    val translationXOut = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, 1f * width)
    val animator = ObjectAnimator.ofPropertyValuesHolder(this, fadeOut, translationXOut).apply {
        duration = animationDuration
        interpolator = DecelerateInterpolator()
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // no-op
            }

            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
                // no-op
            }

            override fun onAnimationRepeat(animation: Animator) {
                // no-op
            }
        })
    }
    animator.start()
}

/**
 * Brings a view that left to the right back from +width, fully transparent, to its laid-out
 * position at full opacity.
 */
fun View.translateFromRightToCurrentPositionWithAlpha() {
    val fadeIn = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
    val translationXIn = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 1f * width, 0f)
    val animator = ObjectAnimator.ofPropertyValuesHolder(this, fadeIn, translationXIn).apply {
        duration = animationDuration
        interpolator = DecelerateInterpolator()
    }

    animator.start()
}

fun View.translateFromRightToLeft() {
    // The motion comes wholly from the XML animation resource; this variant offers no end
    // callback.
    val animation = AnimationUtils.loadAnimation(context, R.anim.translate_from_right_to_left)
    setAnimation(animation)
    animation.start()
}

fun View.translateFromLeftToRight(
    onEnd: (() -> Unit)? = null
) {
    val animation = AnimationUtils.loadAnimation(context, R.anim.translate_from_left_to_right)
    // Without fillAfter the transformation is dropped at the end, so the view snaps back to its
    // laid-out position.
    animation.fillAfter = false
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            // no-op
        }

        override fun onAnimationEnd(animation: Animation) {
            onEnd?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation) {
            // no-op
        }
    })
    startAnimation(animation)
}

/**
 * INVISIBLE keeps the view's layout space, while hide uses GONE and frees it.
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.animateAlpha(
    alpha: Float,
    duration: Long = animationDuration
) {
    // ViewPropertyAnimator starts from the current alpha, so repeated calls blend smoothly instead
    // of jumping.
    animate().alpha(alpha).setDuration(duration).start()
}

fun View.animateEnterAlpha() {
    // Always starts from 0, so a view already partly visible jumps to transparent first.
    val animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply { duration = animationDuration }
    animator.start()
}

fun View.animateExitAlpha() {
    val animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply { duration = animationDuration }
    animator.start()
}

fun View.translateToTop(hide: Boolean, translationValue: Float? = null) {
    // Height is trusted only once the view is laid out with no layout pending; otherwise the slide
    // waits for the next layout. With height 56, no translationValue and hide true, translationY
    // goes to -56.
    if (isLaidOut && !isLayoutRequested) {
        val value = if (hide) {
            (translationValue ?: height.toFloat()) * -1
        } else {
            0f
        }
        val hideAppBarAnimator = ObjectAnimator.ofFloat(this, "translationY", value).apply {
            duration = animationDuration
        }
        hideAppBarAnimator.start()
        // Hiding only moves the view off the top and never changes visibility; showing also makes
        // a GONE or INVISIBLE view visible.
        if (!hide) show()
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed first so the slide runs once, not on every later layout change.
                v.removeOnLayoutChangeListener(this)
                // height here is the outer view's height, read after layout, so it is the real
                // size.
                val translationY = if (hide) {
                    (translationValue ?: height.toFloat()) * -1
                } else {
                    0f
                }
                val animator = ObjectAnimator.ofFloat(
                    this@translateToTop,
                    "translationY",
                    translationY
                ).apply {
                    duration = animationDuration
                }
                animator.start()
                if (!hide) show()
            }
        })
    }
}

/**
 * The default translationValue is the height at call time, so height 120 with hide true slides
 * down 120 and then sets GONE. With hide false the view returns to startValue.
 */
fun View.translateToBottom(
    hide: Boolean,
    onEnd: (() -> Unit)? = null,
    translationValue: Float = height.toFloat(),
    startValue: Float = 0f,
    onValueChange: ((Float) -> Unit)? = null
) {
    val translationY = if (hide) {
        translationValue
    } else {
        startValue
    }
    val translationAnimator = ObjectAnimator.ofFloat(this, "translationY", translationY).apply {
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if (!hide) show()
            }

            // onEnd runs before hide, so the callback still sees the view visible.
            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
                if (hide) {
                    this@translateToBottom.hide()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                // no-op
            }

            override fun onAnimationRepeat(animation: Animator) {
                // no-op
            }
        })
        addUpdateListener {
            // Passes each frame's translationY, so callers can move other views in step.
            onValueChange?.invoke(it.animatedValue as Float)
        }
    }
    // Made visible before starting, so a hiding slide is seen rather than skipped.
    show()
    translationAnimator.duration = animationDuration
    translationAnimator.start()
}

fun View.animateBottomMargin(bottomMargin: Int, duration: Long = animationDuration) {
    val marginAnimation = object : Animation() {
        // Margin is target times interpolatedTime, so it always grows from 0 rather than from the
        // current margin; a target of 80 at time 0.5 gives 40. The cast throws if the parent's
        // params lack margins.
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = (bottomMargin * interpolatedTime).toInt()
            // Reassigning layoutParams is what makes the new margin take effect.
            layoutParams = params
        }
    }
    marginAnimation.duration = duration
    startAnimation(marginAnimation)
}

fun View.animateBackgroundTintChange(startColor: Int, endColor: Int, reverse: Boolean) {
    // startColor and endColor are colour resource ids; reverse swaps them so the same pair can
    // tween both ways. ArgbEvaluator blends each channel per frame.
    val colorFrom = if (reverse) ContextCompat.getColor(
        context,
        endColor
    ) else ContextCompat.getColor(context, startColor)
    val colorTo = if (reverse) ContextCompat.getColor(
        context,
        startColor
    ) else ContextCompat.getColor(context, endColor)
    val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo).apply {
        duration = 300L
    }
    colorAnimation.addUpdateListener {
        backgroundTintList = ColorStateList.valueOf(it.animatedValue as Int)
    }
    colorAnimation.start()
}

fun TextView.animateTextColorChange(startColor: Int, endColor: Int, reverse: Boolean) {
    val colorFrom = if (reverse) ContextCompat.getColor(
        context,
        endColor
    ) else ContextCompat.getColor(context, startColor)
    val colorTo = if (reverse) ContextCompat.getColor(
        context,
        startColor
    ) else ContextCompat.getColor(context, endColor)
    val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo).apply {
        duration = 300L
    }
    colorAnimation.addUpdateListener {
        // Sets a single colour, replacing any state-based text colour list.
        setTextColor(it.animatedValue as Int)
    }
    colorAnimation.start()
}

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    // Passing this as parent lets the XML layout params apply; with attachToRoot false the
    // inflated view is returned unattached.
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

val View.size: Size
    get() = Size(width, height)

fun RecyclerView.reduceDragSensitivityOnce() {
    // The tag key is a view id resource, so it cannot clash with the plain setTag value.
    if (getTag(R.id.action_reduce_drag_sensitivity) == null) {
        // Runs once; the tag then marks this list as already adjusted.
        run {
            reduceDragSensitivity()
            setTag(R.id.action_reduce_drag_sensitivity, true)
        }
    }
}

fun TextView.handleUrlClicks(onUrlClick: ((String) -> Unit)? = null) {
    // Each URLSpan is replaced by a ClickableSpan over the same range, so taps go to onUrlClick;
    // with a null callback the links do nothing.
    val originalText = SpannableStringBuilder.valueOf(text)
    val allUrls = originalText.getSpans(0, originalText.length, URLSpan::class.java)
    allUrls.forEach { url ->
        originalText.setSpan(
            object :
                ClickableSpan() {
                override fun onClick(widget: View) {
                    onUrlClick?.invoke(url.url)
                }
            },
            originalText.getSpanStart(url),
            originalText.getSpanEnd(url),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The original span is removed so it does not also react to the tap.
        originalText.removeSpan(url)
    }
    text = originalText
    // ClickableSpan only gets taps when LinkMovementMethod is set.
    movementMethod = LinkMovementMethod.getInstance()
}

fun ProgressBar.setProgressWithAnimation(newValue: Int) {
    // Android 7.0 (API 24) and newer delegate to ProgressBarHelper; older versions tween the
    // progress property from its current value.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        ProgressBarHelper.setProgressAnimated(this, newValue)
    } else {
        val animation: ObjectAnimator = ObjectAnimator.ofInt(this, "progress", newValue)
        animation.duration = animationDuration
        animation.interpolator = DecelerateInterpolator()
        animation.start()
    }
}

fun View.updateVisibility(shouldShow: Boolean) {
    // Uses GONE, so a hidden view frees its layout space.
    if (shouldShow)
        show()
    else
        hide()
}

// Multiplies RecyclerView's private touch slop, the int field "mTouchSlop", by 8 through reflection.
private fun RecyclerView.reduceDragSensitivity() {
    val cls: Class<*> = RecyclerView::class.java
    // getDeclaredField throws NoSuchFieldException if the RecyclerView library lacks this field.
    val field = cls.getDeclaredField("mTouchSlop")
    field.isAccessible = true
    val edge = field[this] as Int
    // Each call multiplies again, so a slop of 16 becomes 128 and then 1024; the tag check in the
    // once-only helper prevents repeats.
    field[this] = edge * 8
}
