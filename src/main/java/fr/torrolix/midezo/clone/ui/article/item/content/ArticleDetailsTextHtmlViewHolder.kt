/*
 * Shows an HTML article block: a plain-text rendering appears at once while the same markup loads
 * in a web view, and the page-loaded callback then hides that text. Link taps in the web view go
 * to onUrlClicked.
 */
package fr.torrolix.midezo.clone.ui.article.item.content

import androidx.core.view.isGone
import androidx.core.view.isVisible
import fr.torrolix.midezo.clone.databinding.ArticleDetailsTextHtmlItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsViewHolder
import fr.torrolix.midezo.clone.utils.HtmlUtils
import fr.torrolix.midezo.clone.utils.WebViewUtils

class ArticleDetailsTextHtmlViewHolder(
    private val binding: ArticleDetailsTextHtmlItemBinding,
    private val onUrlClicked: (String) -> Unit
) : ArticleDetailsViewHolder(binding) {

    /**
     * A wrapper that is not TextHtml makes the safe cast yield null, so the run block returns and
     * no view changes.
     */
    override fun bind(wrapper: ArticleBlockFactory.BlockWrapper<*>) {
        (wrapper as? ArticleBlockFactory.BlockWrapper.TextHtml)?.let { textHtml ->
            val html = textHtml.data
            val ratio = textHtml.ratio
            // These three views are hidden on every bind, whatever an earlier bind left shown.
            binding.liveHtmlTitle.isGone = true
            binding.liveHtmlSeparator.isGone = true
            binding.timeTextView.isGone = true
            binding.articleDetailHtmlRaw.isVisible = true
            binding.contentWebView.isVisible = true

            // 1) Snapshot immédiat du HTML
            binding.articleDetailHtmlRaw.text = HtmlUtils.fromHtmlCompat(html.html)

            // A string of only spaces counts as blank and takes the else branch.
            if (html.html.isNotBlank()) {
                binding.articleDetailHtmlRaw.isVisible = true
                binding.articleDetailHtmlRaw.text = HtmlUtils.fromHtmlCompat(html.html)

                // Both views stay visible until onPageLoaded runs and hides the raw text.
                binding.contentWebView.isVisible = true

                // 2) Charge le HTML complet dans la WebView
                with(WebViewUtils) { binding.contentWebView.loadArticleDetailsHtml(
                    html = html.html,
                    ratio = ratio,
                    onUrlClicked = onUrlClicked,
                    onPageLoaded = {
                        binding.articleDetailHtmlRaw.isGone = true
                        binding.contentWebView.isVisible = true
                    }
                ) }
            } else {
                // Nothing to show, so the placeholder text and the web view are hidden.
                binding.articleDetailHtmlRaw.isGone = true
                binding.contentWebView.isGone = true
            }
        } ?: run {
            return
        }
    }
}
