/*
 * Article body text view whose colors follow a display mode and whose size and line spacing scale
 * from values fixed at construction. Theme attributes supply the three mode colors and decide
 * whether links are detected automatically. Every text change goes to an OrTextWatcher, and plain
 * taps go to onClickCallback.
 */
package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import reader.OrTextWatcher

class OrTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(
    context,
    attrs,
    0
) {
    companion object {
        /** Receives the address of a tapped link (set by the article view model). */
        var linkClickListener: ((String) -> Unit)? = null
    }

    var autoLinkEnabled = false

    /**
     * Invoked with null when the view is tapped.
     */
    var onClickCallback: ((Any?) -> Unit)? = null

    /**
     * Size in pixels, captured once in init after the XML attributes apply, so multipliers scale
     * from it and never compound.
     */
    val baseTextSize: Float
    /**
     * Resource defaults that the OrTextView styleable may replace in init.
     */
    var autoTextColor = ContextCompat.getColor(context, R.color.colorArticleTextAuto)
    var darkTextColor = ContextCompat.getColor(context, R.color.colorArticleTextDark)
    var lightTextColor = ContextCompat.getColor(context, R.color.colorArticleTextLight)
    var linksEnabled = true

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.OrTextView,
            0,
            0,
        ).apply {
            try {
                autoTextColor = getColor(
                    R.styleable.OrTextView_colorAuto,
                    autoTextColor
                )
                lightTextColor = getColor(
                    R.styleable.OrTextView_colorLight,
                    lightTextColor
                )
                darkTextColor = getColor(
                    R.styleable.OrTextView_colorDark,
                    darkTextColor
                )
                // Defaults to true when the attribute is absent.
                linksEnabled = getBoolean(
                    R.styleable.OrTextView_linksEnabled,
                    true
                )
            } finally {
                recycle()
            }
        }

        setLinksClickable(true)

        // Linkify.ALL detects every link kind it supports; with links disabled the mask is 0 and
        // no text is linkified.
        setAutoLinkMask(
            if (linksEnabled) {
                Linkify.ALL
            } else {
                0
            }
        )

        baseTextSize = textSize

        // A tap on the text (not on a link) goes to onClickCallback.
        setOnClickListener { onClickCallback?.invoke(null) }

        addTextChangedListener(
            OrTextWatcher(
                this
            )
        )
    }

    /**
     * AUTO, LIGHT and DARK each set a text color from the fields above and a link color resource.
     * Any other mode leaves both colors unchanged.
     */
    fun applyDisplayMode(displayMode: DisplayMode) {
        when (displayMode) {
            DisplayMode.AUTO -> {
                setLinkTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorAutoLink
                    )
                )
                setTextColor(autoTextColor)
                setLinkTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorAutoLink
                    )
                )
            }
            DisplayMode.LIGHT -> {
                setLinkTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorLightLink
                    )
                )
                setTextColor(lightTextColor)
                setLinkTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorLightLink
                    )
                )
            }
            DisplayMode.DARK -> {
                setTextColor(darkTextColor)
                setLinkTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorDarkLink
                    )
                )
            }
            else -> {}
        }
    }

    fun setLineSpacingMultiplier(multiplier: Double) {
        // Keeps the current extra spacing and lowers the multiplier by 0.5, e.g. 1.5 becomes 1.0.
        setLineSpacing(lineSpacingExtra, (multiplier - 0.5).toFloat())
    }

    fun setTextSizeMultiplier(multiplier: Double) {
        // Scales from baseTextSize in pixels, e.g. 42 px at 1.25 gives 52.5 px, so repeated calls
        // do not stack.
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            (baseTextSize * multiplier).toFloat(),
        )
    }
}
