/*
 * Renders an article title item into a text view and adds an icon prefix when the article is not
 * free.
 */
package app.article.binders

import android.widget.TextView
import app.ui.binding.ShimmerSwitchBinding
import app.ui3.addIconPrefix
import app.article.ArticleBlockAdapter.ArticleItem

class ArticleTitleViewHolder(val binding: ShimmerSwitchBinding) :
    BaseViewHolder(binding) {
    override fun bind(wrapper: ArticleItem<*>) {
        (wrapper as? ArticleItem.Title)?.value?.let { entity ->
            (binding.view as TextView).apply {
                text = entity.title
                if (!entity.isFree) {
                    addIconPrefix()
                }
            }
        }
    }
}
