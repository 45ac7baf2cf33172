package fr.torrolix.midezo.clone.utils

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.component.span.CenteredImageSpan

/**
 * Common functions for [TextView]s
 */
object TextViewUtils {


    /**
     * Allow to add a premium icon at the start of this
     */
    fun TextView.addSubscribedOnlyIcon() {
        // Converting to a plain String drops any spans already on the text. The icon is sized to
        // the current text size in pixels.
        text = text.toString().addSubscribedOnlyIcon(context, textSize.toInt())
    }

    /**
     * Customize the text of [textView] to match the logo.
     * Color the last character with the logo secondary color
     */
    fun customizeAsMideZoLogo(textView: TextView) {
        val text = textView.text

        // The text must not be empty, because a start of -1 is rejected by setSpan. For "Provence"
        // only the final "e" gets the secondary color.
        val spannedText = SpannableString(text).apply {
            // Apply the filled color to the last letter
            setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(textView.context, R.color.logo_secondary)
                ),
                // Only the last letter
                text.length - 1,
                text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = spannedText
    }

    /**
     * Allow to remove underline from a text view
     */
    fun TextView.removeUnderline() {
        // This clears only the underline bit and leaves other paint flags, such as strike-through,
        // as they were.
        paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
    }

    /**
     * Allow to create a spannable string with a premium icon at the start
     */
    fun String.addSubscribedOnlyIcon(context: Context, textSize: Int): Spannable {
        val startingIconDrawable = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.ic_premium,
            null
        )

        // If drawable is not found then return basic string
        if (startingIconDrawable == null) {
            // Without the drawable the text is returned with no leading spaces.
            return SpannableString(this)
        }

        // The span covers only the first of the two spaces; the second stays as a gap between the
        // icon and the text. The icon is a square of textSize pixels, for example 42x42 for 42 px
        // text.
        return SpannableString("  $this").also { string ->
            startingIconDrawable.bounds = Rect(0, 0, textSize, textSize)

            /**
             * Logic is "  " will be replaced by the icon
             */
            string.setSpan(
                CenteredImageSpan(textSize, startingIconDrawable),
                /* start = */
                0,
                /* end = */
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
