/*
 * Prefixes a TextView's current text with an inline icon scaled to the text size, replacing the
 * text with a spannable.
 */
package app.ui3

import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.widget.TextView
import fr.torrolix.midezo.clone.R
import imagespan.ScaledImageSpan

object TextIconHelper {
    fun addIconPrefix(textView: TextView) {
        val text = textView.text.toString()
        val textSize = textView.textSize.toInt()
        val iconResource = R.drawable.ic_text_inline
        val icon = textView.context.resources.getDrawable(iconResource, null)
        val spannableString = icon?.let {
            val spaces = "  "

            // The image span covers the first of the two spaces, and the second keeps a gap before
            // the text; a 42 pixel text size gives a 42 by 42 icon.
            val spannableString = SpannableString(spaces + text)
            val imageRect = Rect(0, 0, textSize, textSize)
            icon.bounds = imageRect

            val imageSpan = ScaledImageSpan(icon, textSize)
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString
        } ?: SpannableString(text)
        textView.text = spannableString
    }
}
