package fr.torrolix.midezo.clone.ui.article.item.content

import fr.torrolix.midezo.clone.databinding.ArticleDetailIframeItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsViewHolder
import fr.torrolix.midezo.clone.utils.WebViewUtils.loadArticleDetailsHtml

class ArticleDetailsIframeViewHolder(
    private val binding: ArticleDetailIframeItemBinding,
    private val onUrlClicked: (String) -> Unit,
) : ArticleDetailsViewHolder(binding) {
    override fun bind(wrapper: ArticleBlockFactory.BlockWrapper<*>) {
        // Any other block type leaves the holder untouched.
        if (wrapper !is ArticleBlockFactory.BlockWrapper.Iframe) return
        val data = wrapper.data
        val ratio = wrapper.ratio

        // The embed is shown with interactions disabled, and nothing needs to happen when its page
        // finishes loading.
        binding.contentWebView.loadArticleDetailsHtml(
            detailsHtml = data.html,
            ratio = ratio,
            disableInteractions = true,
            onUrlClicked = onUrlClicked,
            onPageLoadingDone = {}
        )
    }
}
