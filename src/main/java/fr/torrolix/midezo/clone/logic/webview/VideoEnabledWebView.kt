package fr.torrolix.midezo.clone.logic.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import webcallbacks.WebPageLoadedCallback

/**
 * A web view that plays embedded videos; its chrome client reports the page load.
 */
open class VideoEnabledWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WebView(context, attrs, defStyleAttr)

/**
 * Reports the end of a page load (progress 100) to [pageLoadedCallback].
 */
class VideoEnabledWebChromeClient(
    private val webView: VideoEnabledWebView,
    private val pageLoadedCallback: WebPageLoadedCallback,
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (newProgress == 100) pageLoadedCallback(view ?: webView, view?.url)
    }
}
