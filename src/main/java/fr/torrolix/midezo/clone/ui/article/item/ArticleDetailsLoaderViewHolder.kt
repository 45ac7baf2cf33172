/*
 * A list row that shows a loading indicator and needs no data.
 */
package fr.torrolix.midezo.clone.ui.article.item

import fr.torrolix.midezo.clone.databinding.DefaultLoadingItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory

class ArticleDetailsLoaderViewHolder(
    binding: DefaultLoadingItemBinding
): ArticleDetailsViewHolder(binding) {

    /**
     * The block content is ignored.
     */
    override fun bind(blockWrapper: ArticleBlockFactory.BlockWrapper<*>) = Unit
}
