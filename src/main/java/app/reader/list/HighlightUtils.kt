/*
 * Turns a string that may hold an <em class="highlight"> tag into styled text. The tags are
 * stripped, the rest goes through fromHtml, and a HighlightSpan is laid over the words that sat
 * inside the first tag; input without a match is only converted.
 */
package app.reader.list

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import app.text.HighlightSpan

fun buildHighlightedText(context: Context, input: String): Spanned {
    val pattern = Regex(
        "(.*)<em class=\"highlight\">(.*)</em>(.*)",
        RegexOption.MULTILINE
    )

    val matches = pattern.find(input)
    return if (matches != null) {
        val groups = matches.groups
        // With a single group the whole match is highlighted
        val highlight = if (groups.size == 1) groups.first()!!.value
        // Group 2 retrieves only what's inside <em> blocks
        else groups[2]!!.value
        // Example: "a <em class=\"highlight\">cat</em> sat" becomes "a cat sat", where "cat" is
        // found at start 2 and end 5.
        val clean = pattern.replace(input, "$1$2$3")

        val spanned = SpannableString.valueOf(clean.fromHtml())
        val decodedHighlight = highlight.fromHtml().toString()
        // indexOf takes the first occurrence, so the same words appearing earlier in the text get
        // the span instead.
        val start = spanned.indexOf(decodedHighlight)
        val end = start + decodedHighlight.length

        if (start == -1 || end == -1) {
            spanned
        } else {
            spanned.setSpan(
                HighlightSpan(context, highlight),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanned
        }
    } else {

        SpannedString(input.fromHtml())
    }
}
