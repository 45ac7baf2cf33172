/*
 * Turns inline Markdown in a SpannableStringBuilder into Android spans and strips the markers in
 * place. parse runs applyMarkdownSpan once per MarkdownType in declaration order. Links are
 * handled first, and BOLD's double asterisks are consumed before the single-asterisk ITALIC
 * pattern runs, so each pass sees text already cleaned by earlier ones. Escape backslashes are
 * removed only at the end, after the lookbehinds have used them to skip escaped markers.
 */
package io.fenteno.common

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.widget.TextView
import java.util.regex.Pattern

internal object MarkdownHelper {
    fun parse(
        spannable: SpannableStringBuilder,
        view: TextView,
    ) {
        MarkdownType.values().forEach {
            applyMarkdownSpan(spannable, it, view)
        }

        removeEscapeCharacters(spannable)
    }

    internal fun applyMarkdownSpan(
        spannable: SpannableStringBuilder,
        markdownType: MarkdownType,
        view: TextView,
    ) {
        val pattern = Pattern.compile(markdownType.regex)
        val matcher = pattern.matcher(spannable)
        // Marker ranges are only collected while matching, because deleting during the scan would
        // shift the offsets the matcher returns.
        val deletions = mutableListOf<Pair<Int, Int>>()

        while (matcher.find()) {
            val startContent = matcher.start(1)
            val endContent = matcher.end(1)

            if (markdownType == MarkdownType.LINK) {
                val label = matcher.group(1)
                val link = matcher.group(2)
                // LinkMovementMethod is what passes taps on the ClickableSpan through to onClick.
                view.movementMethod = LinkMovementMethod.getInstance()
                spannable.setLinkSpan(label, link, startContent, endContent)
                // For "[ab](u)" the match covers 0..7, so this queues '[' at 0..1, ']' at 3..4 and
                // "(u)" at 4..7, leaving "ab" with the link span.
                deletions.add(Pair(matcher.start(), matcher.start() + 1))
                deletions.add(Pair(matcher.end(1), matcher.end(1) + 1))
                deletions.add(Pair(matcher.start(2) - 1, matcher.end(2) + 1))
            } else {
                // For "a **b** c" the match is 2..7, so ranges 2..4 and 5..7 are queued; after
                // deletion the bold span covers "b" at 2..3.
                val openIndices = Pair(matcher.start(), matcher.start() + markdownType.tagLength)
                deletions.add(openIndices)
                val closeIndices = Pair(matcher.end() - markdownType.tagLength, matcher.end())
                deletions.add(closeIndices)

                when (markdownType) {
                    MarkdownType.BOLD ->
                        spannable.setSpan(StyleSpan(Typeface.BOLD), startContent, endContent, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    MarkdownType.ITALIC ->
                        spannable.setSpan(StyleSpan(Typeface.ITALIC), startContent, endContent, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    MarkdownType.STRIKETHROUGH ->
                        spannable.setSpan(StrikethroughSpan(), startContent, endContent, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    else -> {}
                }
            }
        }

        // Ranges were queued in ascending order. Deleting from the last one backwards keeps
        // earlier offsets valid, and SpannableStringBuilder moves the spans along with the text.
        for ((start, end) in deletions.asReversed()) {
            spannable.delete(start, end)
        }
    }

    internal fun removeEscapeCharacters(spannable: SpannableStringBuilder) {
        var i = 0
        while (i < spannable.length) {
            // A trailing backslash, or one before any other character, is kept. After a doubled
            // backslash is reduced to one, i++ steps past it so it cannot escape the next
            // character.
            if (spannable[i] == '\\' && i + 1 < spannable.length) {
                if (spannable[i + 1] == '\\') {
                    spannable.delete(i, i + 1) // Supprime un backslash et n'en conserve qu'un seul
                } else if (isMarkdownChar(spannable[i + 1])) {
                    spannable.delete(i, i + 1) // Supprime l'antislash avant un caractère Markdown
                    continue // On ne peut pas avancer ici car la suppression a modifié la chaîne
                }
            }
            i++
        }
    }
}
