/*
 * Shows an article's title in the details list and marks titles of articles that are not free.
 */
package fr.torrolix.midezo.clone.ui.article.item

import com.midezo.kmm.logic.article.ArticleEntity
import fr.torrolix.midezo.clone.databinding.ArticleDetailsTitleItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory
import fr.torrolix.midezo.clone.utils.TextViewUtils

class ArticleDetailsTitleViewHolder(val binding: ArticleDetailsTitleItemBinding) : ArticleDetailsViewHolder(binding) {

    override fun bind(wrapper: ArticleBlockFactory.BlockWrapper<*>)  {
        (wrapper as? ArticleBlockFactory.BlockWrapper.Title)?.apply {
            (data as ArticleEntity?)?.apply {

                binding.titleTextView.apply {
                    text = title

                    if (!free) {
                        // with brings TextViewUtils into scope as the dispatch receiver, so its
                        // addSubscribedOnlyIcon extension runs on titleTextView. This happens
                        // after the title text is set.
                        with(TextViewUtils) { addSubscribedOnlyIcon() }
                    }
                }
            }
        }
    }
}
