/*
 * Shows a call-to-action link whose tap opens the item's URL through the listener.
 */
package app.article.binders

import app.article.ArticleBlockAdapter.ArticleItem
import app.article.detail.ArticleDetailActions.CtaUrlOpener
import app.ui.binding2.CtaBlockBinding

class CtaTextBinder(private val holder: CtaBlockBinding, private val listener: CtaUrlOpener) :
    BaseViewHolder(holder) {

    override fun bind(item: ArticleItem<*>) {
        (item as? ArticleItem.CtaText)?.run {
            value?.run {
                // Both label and URL must be non-null and not blank; if either fails, the text and
                // click listener are left unchanged.
                text?.takeIf { it.isNotBlank() }?.let { label ->
                    url?.takeIf { it.isNotBlank() }?.let { link ->
                        holder.actionView.text = label
                        holder.actionView.setOnClickListener { listener.openCtaUrl(link) }
                    }
                }
            }
        }
    }
}
