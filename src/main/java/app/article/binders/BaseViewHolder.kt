/*
 * Base for article-list holders: every subclass implements bind, and onAttached does nothing
 * unless a holder overrides it.
 */
package app.article.binders

import androidx.recyclerview.widget.RecyclerView
import app.article.ArticleBlockAdapter.ArticleItem
import app.ui.binding.ItemBinding

abstract class BaseViewHolder(binding: ItemBinding) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(wrapper: ArticleItem<*>)
    open fun onAttached(wrapper: ArticleItem<*>) {

    }
}
