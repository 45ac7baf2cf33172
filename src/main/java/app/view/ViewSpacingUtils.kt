/*
 * Offsets a view's margins or padding from base values captured in view tags, and installs
 * window-insets listeners. Each add call stores the current values only where a tag is still null,
 * then sets base plus offset. Repeated calls therefore replace the previous offset instead of
 * stacking on it.
 */
package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.evdarix.onereader.R

object ViewSpacingUtils {

    /**
     * Margins are read only from MarginLayoutParams, and 0 is stored otherwise. The later hard
     * cast throws for null or other layout params, and by then the tags are already set.
     */
    @JvmStatic
    fun addMargins(
        view: View,
        left: Int = 0,
        right: Int = 0,
        top: Int = 0,
        bottom: Int = 0
    ) {
        // 1. Initialize missing tags
        if (view.getTag(R.id.tag_param_margin_start) == null) {
            // The tag is written only when absent, so the base is the margin seen on the first
            // call and never includes an earlier offset.
            view.setTag(R.id.tag_param_margin_start, (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)
        }
        if (view.getTag(R.id.tag_param_margin_end) == null) {
            view.setTag(R.id.tag_param_margin_end, (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
        }
        if (view.getTag(R.id.tag_param_margin_top) == null) {
            view.setTag(R.id.tag_param_margin_top, (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        }
        if (view.getTag(R.id.tag_param_margin_bottom) == null) {
            view.setTag(R.id.tag_param_margin_bottom, (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
        }

        // 2. Apply the offsets on top of the stored margins
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // With a stored start of 16, left = 24 gives 40, and a later call with left = 8 gives
            // 24, not 48.
            this.leftMargin = view.getTag(R.id.tag_param_margin_start) as Int + left
            this.rightMargin = view.getTag(R.id.tag_param_margin_end) as Int + right
            this.topMargin = view.getTag(R.id.tag_param_margin_top) as Int + top
            this.bottomMargin = view.getTag(R.id.tag_param_margin_bottom) as Int + bottom
        }.also { view.layoutParams = it }
    }

    /**
     * ViewCompat keeps one insets listener per view, so this call replaces any earlier listener.
     */
    @JvmStatic
    fun setOnApplyWindowInsets(
        view: View,
        block: (Insets) -> Unit
    ) {
        // The block gets the system bars' and display cutout's insets; the insets are handed on.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            block(insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()))
            insets
        }
    }

    /**
     * Uses the same capture-then-offset rule as addMargins, applied to padding, so no layout-param
     * cast is needed.
     */
    @JvmStatic
    fun addPadding(
        view: View,
        left: Int,
        right: Int,
        top: Int,
        bottom: Int
    ) {
        // 1. Initialize missing tags
        if (view.getTag(R.id.tag_param_padding_start) == null) {
            view.setTag(R.id.tag_param_padding_start, view.paddingLeft)
        }
        if (view.getTag(R.id.tag_param_padding_end) == null) {
            view.setTag(R.id.tag_param_padding_end, view.paddingRight)
        }
        if (view.getTag(R.id.tag_param_padding_top) == null) {
            view.setTag(R.id.tag_param_padding_top, view.paddingTop)
        }
        if (view.getTag(R.id.tag_param_padding_bottom) == null) {
            view.setTag(R.id.tag_param_padding_bottom, view.paddingBottom)
        }

        // 2. Apply the offsets on top of the stored paddings

        view.setPadding(
            view.getTag(R.id.tag_param_padding_start) as Int + left,
            view.getTag(R.id.tag_param_padding_top) as Int + top,
            view.getTag(R.id.tag_param_padding_end) as Int + right,
            view.getTag(R.id.tag_param_padding_bottom) as Int + bottom
        )
    }

    /**
     * Only supplies zero defaults. Called without arguments, it resets the padding to the stored
     * base.
     */
    @JvmStatic
    fun addPaddingOrDefault(
        view: View,
        left: Int = 0,
        right: Int = 0,
        top: Int = 0,
        bottom: Int = 0
    ) {
        addPadding(view, left, right, top, bottom)
    }
}

fun View.addMargins(left: Int = 0, right: Int = 0, top: Int = 0, bottom: Int = 0) =
    ViewSpacingUtils.addMargins(this, left, right, top, bottom)

fun View.addPadding(left: Int, right: Int, top: Int, bottom: Int) =
    ViewSpacingUtils.addPadding(this, left, right, top, bottom)

fun View.addPaddingOrDefault(left: Int = 0, right: Int = 0, top: Int = 0, bottom: Int = 0) =
    ViewSpacingUtils.addPaddingOrDefault(this, left, right, top, bottom)

/**
 * These three extensions install the same listener, so whichever is called last on a view wins.
 */
fun View.setOnApplyWindowInsets(block: (Insets) -> Unit) = ViewSpacingUtils.setOnApplyWindowInsets(this, block)

fun View.applyWindowInsets(block: (Insets) -> Unit) = ViewSpacingUtils.setOnApplyWindowInsets(this, block)

fun View.applySystemBars(onInsetsApplied: (Insets) -> Unit) = ViewSpacingUtils.setOnApplyWindowInsets(this, onInsetsApplied)
