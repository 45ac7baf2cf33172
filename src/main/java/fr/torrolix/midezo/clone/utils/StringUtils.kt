package fr.torrolix.midezo.clone.utils

import android.text.Spanned
import android.text.SpannableString
import android.text.style.RelativeSizeSpan

/**
 * Helper functions for [String]s
 */
object StringUtils {

    /**
     * Allow to have simplify null and blank check with string
     */
    fun String?.ifNullOrBlank(block: () -> String): String {
        // Blank also covers whitespace-only text, so "  " falls back to [block]; the block runs
        // only in that case.
        return if (this.isNullOrBlank()) block.invoke() else this
    }

    /**
     * Allow to increase the size of a string by a [ratio]
     */
    fun String?.toSpanRatioText(ratio: Float): SpannableString {
        // The span covers the whole text, so a ratio of 1.5 draws every character at 150% of the
        // view's text size.
        return SpannableString(this).apply {
            setSpan(
                /* what = */
                RelativeSizeSpan(ratio),
                /* start = */
                0,
                /* end = */
                length,
                /* flags = */
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
