/*
 * A clickable span that passes its inline style's URL to the owning TextBlockDelegate's listener
 * when tapped; with a null URL a tap does nothing.
 */
package app.article.view

import android.text.style.ClickableSpan
import android.view.View
import com.midezo.kmm.logic.article.html.TextBlock

class LinkSpan(
    val inlineStyle: TextBlock.InlineStyleRange,
    val textBlockDelegate: TextBlockDelegate,
) : ClickableSpan() {

    override fun onClick(widget: View) {
        if (inlineStyle.url != null) {
            textBlockDelegate.listener.invoke(inlineStyle.url!!)
        }
    }
}
