/*
 * Shows a video item by loading its URL in a web view prepared by shared helpers.
 */
package app.article.binders

import app.ui3.configureWebView
import app.ui3.setupWebView
import app.ui.binding2.ConstraintWebViewBinding
import app.article.ArticleBlockAdapter.ArticleItem
import app.webview.WebViewCallback

// region Video
class VideoViewHolder(val binding: ConstraintWebViewBinding) : BaseViewHolder(binding) {

    override fun bind(wrapper: ArticleItem<*>) {
        (wrapper as? ArticleItem.Video)?.value?.video?.let { video ->
            val webView = binding.webView
            val callback = WebViewCallback(1)
            val url = video.url
            setupWebView(webView)
            configureWebView(webView, 1.0f, null, callback)
            webView.isVerticalScrollBarEnabled = false
            // The URL loads only after both helpers have run and vertical scroll bars are off.
            webView.loadUrl(url)
            webView.setOnClickListener(null)
        }
    }
}
// endregion
