/*
 * Binds an HTML article item into a shared title and web view layout. The subtitle, divider and
 * footer are hidden, and the raw HTML is rendered as styled text in the title view and also handed
 * to ArticleHtmlLoader for the web view; blank HTML hides both views instead.
 */
package app.article.view

import android.os.Build
import android.text.Html
import android.view.View
import app.article.ArticleBlockAdapter.ArticleItem
import app.article.binders.BaseViewHolder
import app.article.detail.UrlOpener
import app.text.HtmlSpans
import app.ui.HtmlBlockCallback
import app.ui.binding2.WebVideoBinding
import app.ui3.ArticleHtmlLoader

class HtmlBlockDelegate(
    val binding: WebVideoBinding,
    val listener: UrlOpener,
) : BaseViewHolder(binding) {

    /**
     * Items of any other ArticleItem subtype return at once, leaving the views as an earlier bind
     * left them.
     */
    override fun bind(item: ArticleItem<*>) {
        if (item !is ArticleItem.HtmlItem) return

        val html = item.value

        binding.subtitleView.visibility = View.GONE
        binding.divider.visibility = View.GONE
        binding.footerView.visibility = View.GONE

        val titleTextView = binding.titleView
        titleTextView.visibility = View.VISIBLE

        val webView = binding.webView
        webView.visibility = View.VISIBLE
        val rawHtml = html.rawHtml
        // From API 24 the spans come from HtmlSpans; older releases use the framework's
        // one-argument Html.fromHtml.
        titleTextView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            HtmlSpans.fromHtml(rawHtml)
        } else {
            Html.fromHtml(rawHtml)
        }

        // isBlank is true for empty or whitespace-only text, so a value such as "  " hides both
        // views and loads nothing.
        if (rawHtml.isBlank()) {
            titleTextView.visibility = View.GONE
            webView.visibility = View.GONE
        } else {
            titleTextView.visibility = View.VISIBLE
            titleTextView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                HtmlSpans.fromHtml(rawHtml)
            } else {
                Html.fromHtml(rawHtml)
            }
            webView.visibility = View.VISIBLE
            // The item's htmlSize is passed as the width.
            ArticleHtmlLoader.loadArticleHtml(
                articleWebView = webView,
                htmlText = rawHtml,
                htmlWidth = item.htmlSize,
                forceSetInPage = true,
                listener = listener,
                callback = HtmlBlockCallback(this@HtmlBlockDelegate, 1),
            )
        }
    }

}
