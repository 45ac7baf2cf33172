package fr.torrolix.midezo.clone.ui.article.item

import com.midezo.kmm.logic.article.ArticleBlockEntity
import fr.torrolix.midezo.clone.databinding.ArticleDetailsVideoItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory
import fr.torrolix.midezo.clone.utils.WebViewUtils

class ArticleDetailsVideoViewHolder(val binding: ArticleDetailsVideoItemBinding) : ArticleDetailsViewHolder(binding) {

    override fun bind(wrapper: ArticleBlockFactory.BlockWrapper<*>) {
        (wrapper as? ArticleBlockFactory.BlockWrapper.Video)?.apply {
            (data as ArticleBlockEntity.Video?)?.apply {
                // Nothing is loaded when the block has no video. The url is loaded in a web view
                // that does not scroll on its own.
                video?.apply {
                    with(WebViewUtils) { binding.articleDetailsVideoItemWebview.prepareWebView(url, scrollable = false) }
                }
            }
        }
    }
}
