package fr.torrolix.midezo.clone.ui.article.item

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory

/**
 * This is the base for article block holders, and the binding root becomes the item view. bind
 * receives any wrapper type, so each subclass checks for its own.
 */
abstract class ArticleDetailsViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(wrapper: ArticleBlockFactory.BlockWrapper<*>)

    /**
     * Callback called when the article details become visible to the user
     */
    open fun onArticleVisible(wrapper: ArticleBlockFactory.BlockWrapper<*>) {
        // Do nothing by default
    }
}
