/*
 * Puts the article's chapo text into the subtitle view when bound with a Subtitle wrapper.
 */
package fr.torrolix.midezo.clone.ui.article.item

import com.midezo.kmm.logic.article.ArticleDetailsEntity
import fr.torrolix.midezo.clone.databinding.ArticleDetailsSubtitleItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory

class ArticleDetailsSubtitleViewHolder(val binding : ArticleDetailsSubtitleItemBinding) : ArticleDetailsViewHolder(binding) {

    /**
     * Other wrapper types and null data return without touching the view.
     */
    override fun bind(wrapper: ArticleBlockFactory.BlockWrapper<*>)  {
        (wrapper as? ArticleBlockFactory.BlockWrapper.Subtitle)?.apply {
            (data as ArticleDetailsEntity?)?.let { article ->
                binding.subtitleTextView.text = article.chapo
            }
        }
    }
}
