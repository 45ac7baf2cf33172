/*
 * Lays out body text with an enlarged initial: the text fills a full-width text view, and an image
 * view sits over its top-left corner in the frame. setText splits the trimmed text into its first
 * dropCapLength characters and the rest. Every setter ends in refreshTextStyle, which restyles the
 * text view and posts a DropCapTask to run later on the UI thread. DropCapDrawable paints a square
 * initial sized to fit, and DropCapLeadingMarginSpan indents the first two lines of a paragraph.
 * Fonts, sizes and colors come from the DropCapView styleable, read once in init.
 */
package com.evdarix.onereader.feature.base.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Layout
import android.text.style.LeadingMarginSpan
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.evdarix.onereader.R
import reader.DimensionConverter
import common.DropCapTask

class DropCapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(
    context,
    attrs
) {

    companion object {
        /**
         * Stands for zero in the index, resource-id and margin checks.
         */
        private const val defaultZero = 0
    }

    /**
     * Full width with wrapped height, so the frame grows with the text.
     */
    private val textView: AppCompatTextView =
        AppCompatTextView(
            context
        ).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
            )
        }

    /**
     * Added after the text view, so it is drawn on top of the text's first lines.
     */
    private val imageView: AppCompatImageView =
        AppCompatImageView(
            context,
            null
        ).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )
        }
    private var firstTypeface: Typeface? = null
    private var secondTypeface: Typeface? = null
    private var dropCapText = ""
    private var remainingText: String = ""
    /**
     * Held in sp: init converts the attribute's pixels, and refreshTextStyle passes the value to
     * setTextSize(Float), which takes sp.
     */
    private var textSize = 14f
    private var lineSpacingAdd = 0f
    private var lineSpacingMultiplier = 0f
    private var textSizeMultiplier = 1f
    /**
     * Number of leading characters taken for the initial; the styleable can replace the default of
     * 1.
     */
    private var dropCapLength = 1
    private var primaryColor = 0
    private var secondaryColor = 0
    private var tertiaryColor = 0
    private var backgroundColor = 0
    private var defaultColor = 0

    /**
     * The effective size is the base size times the multiplier, e.g. 14 sp at 1.2 gives 16.8 sp.
     * Each call posts a new DropCapTask, so several setters in a row queue several tasks.
     */
    fun refreshTextStyle() {
        val textViewTextSize = (textSize * textSizeMultiplier)
        textView.apply {
            setTextSize(textViewTextSize)
            setLineSpacing(lineSpacingAdd, lineSpacingMultiplier)
            secondTypeface?.let {
                setTypeface(it)
            }
        }
        post(DropCapTask(this, 2))
    }

    fun setLineSpacingMultiplier(multiplier: Double) {
        // Stored half a step below the request, so 1.5 gives 1.0 and 1.0 gives 0.5.
        lineSpacingMultiplier = (multiplier - 0.5).toFloat()
        refreshTextStyle()
    }

    fun setText(text: String) {
        // The initial comes from the trimmed text, e.g. "Hello" at length 1 gives "H" and "ello".
        // Text no longer than dropCapLength after trimming, such as "A" at length 1, takes the
        // else branch.
        if (text.trim().length > dropCapLength) {
            dropCapText = text.trim().substring(defaultZero, dropCapLength)
            remainingText = text.subSequence(dropCapText.length, text.length, ).toString()
        } else {
            // Text too short for a drop cap: a NUL placeholder stands in for the initial
            dropCapText = "\u0000"
            remainingText = text
        }
        refreshTextStyle()
    }

    fun setTextIsSelectable(selectable: Boolean) {
        textView.setTextIsSelectable(selectable)
    }

    fun setTextSizeMultiplier(multiplier: Double) {
        textSizeMultiplier = multiplier.toFloat()
        refreshTextStyle()
    }

    init {
        dropCapText = ""

        // Resource colors are set first so the styleable reads below fall back to them.
        defaultColor = ContextCompat.getColor(context, R.color.colorArticleTextAuto)
        secondaryColor = ContextCompat.getColor(context, R.color.colorArticleTextDark)
        tertiaryColor = ContextCompat.getColor(context, R.color.colorArticleTextLight)
        backgroundColor = ContextCompat.getColor(context, android.R.color.transparent)
        primaryColor = defaultColor

        context.obtainStyledAttributes(
            attrs,
            R.styleable.DropCapView,
        ).apply {
            try {
                // A zero or absent font resource leaves the typeface null, and refreshTextStyle
                // then keeps the text view's current typeface.
                firstTypeface = getResourceId(R.styleable.DropCapView_firstTypeFace, 0).takeIf { it > defaultZero }?.let {
                    ResourcesCompat.getFont(
                        context,
                        it
                    )
                }

                secondTypeface = getResourceId(R.styleable.DropCapView_secondTypeFace, 0).takeIf { it > defaultZero }?.let {
                    ResourcesCompat.getFont(
                        context,
                        it
                    )
                }

                dropCapLength = getInt(
                    R.styleable.DropCapView_dropCapLength,
                    1,
                )

                lineSpacingAdd = getDimensionPixelSize(
                    R.styleable.DropCapView_android_lineSpacingExtra,
                    defaultZero,
                ).toFloat()

                // The attribute is read in pixels and turned into sp. Below API 34 this divides by
                // the scaled density, e.g. 42 px at 3.0 gives 14; from API 34
                // DimensionConverter.toSp does the conversion.
                textSize = getDimensionPixelSize(
                    R.styleable.DropCapView_android_textSize,
                    context.resources.getDimensionPixelSize(com.evdarix.onereader.R.dimen.article_body_font_size_default)
                ).toFloat().let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        DimensionConverter.toSp(it, context.resources.displayMetrics)
                    } else {
                        it / context.resources.displayMetrics.scaledDensity
                    }
                }

                defaultColor = getColor(
                    R.styleable.DropCapView_tertiaryColor,
                    defaultColor,
                )

                tertiaryColor = getColor(
                    R.styleable.DropCapView_textColor,
                    tertiaryColor,
                )

                secondaryColor = getColor(
                    R.styleable.DropCapView_secondaryColor,
                    secondaryColor,
                )

                backgroundColor = getColor(
                    R.styleable.DropCapView_dropCapBackground,
                    backgroundColor
                )

                // Text given in XML skips setText's split, so dropCapText stays empty until
                // setText is called.
                remainingText = getString(R.styleable.DropCapView_android_text) ?: ""
            } finally {
                // Recycled in finally, so the typed array is released even if a font lookup
                // throws.
                recycle()
            }
        }

        addView(textView)
        addView(imageView)
        refreshTextStyle()
    }

    /**
     * A square drawable with side size that paints its text centered, scaled until the glyph is
     * close to size minus 20 px tall.
     */
    class DropCapDrawable(
        val text: String,
        typeface: Typeface?,
        private val size: Int,
        color: Int
    ) : Drawable() {
        private val paint: Paint = android.graphics.Paint()
        init {
            paint.apply {
                setColor(color)
                isAntiAlias = true
                style = android.graphics.Paint.Style.FILL
                textAlign = android.graphics.Paint.Align.CENTER
                textSize = 0f
                typeface?.let {
                    paint.setTypeface(typeface)
                }
            }

            val rect = Rect()
            // Blank text is measured with a fixed capital letter instead, so the sizing loop has a
            // glyph to measure.
            paint.getTextBounds(
                text.takeIf { it.isNotBlank() } ?: "Ç",
                0,
                1,
                rect
            )

            // Grow the text until the glyph fills the drawable height minus a margin
            while (rect.height() <= size - 20f) {
                paint.textSize = paint.textSize + 1f
                paint.getTextBounds(text.takeIf { it.isNotBlank() } ?: "Ç", 0, text.length, rect)
            }
            // The loop stops at the first size whose glyph is taller than size - 20. Stepping back
            // by 1 returns to the last measured size that fitted, e.g. at size 100 the glyph ends
            // at most 80 px tall.
            paint.apply {
                textSize -= 1
            }
        }

        override fun draw(canvas: Canvas) {
            canvas.apply {
                val rect = Rect()
                paint.getTextBounds(text, 0, text.length, rect)
                // Align.CENTER at size/2 centers the text horizontally. The baseline is raised by
                // the glyph's bottom extent, so its lowest pixel sits 10 px above the drawable's
                // bottom edge.
                drawText(text, 0, text.length, size / 2f, size - rect.bottom - 10f, paint)
            }
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        /**
         * Translucent because only the glyph's pixels are painted.
         */
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

        override fun getIntrinsicWidth(): Int = size

        override fun getIntrinsicHeight(): Int = size
    }

    /**
     * Indents by margin only the lines the layout flags as first, and draws nothing in that space.
     */
    class DropCapLeadingMarginSpan(private val margin: Int) : LeadingMarginSpan.LeadingMarginSpan2 {
        override fun getLeadingMargin(first: Boolean): Int = if (first) {
            margin
        } else {
            defaultZero
        }

        /**
         * The first two lines of the paragraph get the margin; later lines start at zero.
         */
        override fun getLeadingMarginLineCount(): Int = 2

        override fun drawLeadingMargin(
            c: Canvas,
            p: Paint,
            x: Int,
            dir: Int,
            top: Int,
            baseline: Int,
            bottom: Int,
            text: CharSequence,
            start: Int,
            end: Int,
            first: Boolean,
            layout: Layout
        ) {
        }
    }
}
