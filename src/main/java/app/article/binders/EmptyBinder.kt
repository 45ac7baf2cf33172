/*
 * Holds a view that needs no data, so bind ignores the item.
 */
package app.article.binders

import androidx.viewbinding.ViewBinding
import app.article.ArticleBlockAdapter.ArticleItem

class EmptyBinder(binding: ViewBinding) : BaseViewHolder(binding) {
    override fun bind(item: ArticleItem<*>) {
    }

}
