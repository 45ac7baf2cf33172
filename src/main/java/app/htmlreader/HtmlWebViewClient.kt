package app.htmlreader

import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Keeps the HTML box's own (file) pages in its web view; a link to the web opens in the browser.
 */
class HtmlWebViewClient(private val fragment: HtmlReaderFragment) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url
        if (url.scheme == "file") {
            return false
        }
        fragment.startActivity(Intent(Intent.ACTION_VIEW, url))
        return true
    }
}
