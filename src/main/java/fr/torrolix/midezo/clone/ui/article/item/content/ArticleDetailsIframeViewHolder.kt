/*
 * Shows an embedded block by passing its HTML and the wrapper's ratio to the shared WebView
 * loader, and sends link taps to the callback given at construction.
 */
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
        // Any other block type returns at once and leaves the view as an earlier bind set it.
        if (wrapper !is ArticleBlockFactory.BlockWrapper.Iframe) return
        val data = wrapper.data
        val ratio = wrapper.ratio

        // Nothing needs to happen when the embed's page finishes loading.
        binding.contentWebView.loadArticleDetailsHtml(
            html = data.html,
            ratio = ratio,
            onUrlClicked = onUrlClicked,
            onPageLoaded = {}
        )
    }
}
