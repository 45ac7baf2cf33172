package fr.torrolix.midezo.clone.ui.article.item

import fr.torrolix.midezo.clone.databinding.ArticleDetailsSponsorDisclaimerItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory

class ArticleDetailsSponsorDisclaimerViewHolder(binding: ArticleDetailsSponsorDisclaimerItemBinding) : ArticleDetailsViewHolder(binding) {

    /**
     * The layout is static, so the wrapper is ignored and any block type is accepted.
     */
    override fun bind(wrapper: ArticleBlockFactory.BlockWrapper<*>) {
        // Do nothing, the item has no data to bind
    }
}
