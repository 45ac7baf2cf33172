/*
 * Shows an article header's author after a localized prefix in a single text view.
 */
package app.article.binders

import android.content.Context
import app.article.ArticleBlockAdapter.ArticleItem
import app.ui.binding2.LabelBinding
import fr.torrolix.midezo.clone.R

class ArticleLabelBinder(private val context: Context, private val holder: LabelBinding) :
    BaseViewHolder(holder) {

    override fun bind(item: ArticleItem<*>) {
        (item as? ArticleItem.ArticleHeader)?.run {
            value?.run {
                // The resource text is turned into a plain String, which drops any styling, and
                // joined to the author with one space.
                holder.textView.text = context.getText(R.string.on_label).toString() + " " + author
            }
        }
    }
}
