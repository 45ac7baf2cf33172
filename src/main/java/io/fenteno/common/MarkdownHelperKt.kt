/*
 * Helpers for MarkdownHelper: detecting the marker characters a backslash can escape, and
 * attaching a tappable, underlined link span.
 */
@file:JvmName("MarkdownHelperKt")

package io.fenteno.common

import android.graphics.Color
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import io.fenteno.ext.ActionType
import io.fenteno.views.presentation.models.Action
import kotlinx.coroutines.launch

fun isMarkdownChar(c: Char): Boolean = c == '*' || c == '_' || c == '~'

fun Spannable.setLinkSpan(label: String?, link: String?, startContent: Int, endContent: Int) {
    // Nothing is attached when either regex group is missing.
    if (label != null && link != null)  {
        // Overriding updateDrawState without calling super skips ClickableSpan's default link
        // styling. The UnderlineSpan below supplies the underline.
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // A tap launches a coroutine on fentenoScope that starts a navigate Action with
                // the link as url.
                fentenoScope.launch {
                    Action(ActionType.navigate, url = link).start()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.linkColor = Color.parseColor("#00FFFFFF")
                ds.bgColor = Color.parseColor("#00FFFFFF")
            }
        }, startContent, endContent, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(UnderlineSpan(), startContent, endContent, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
