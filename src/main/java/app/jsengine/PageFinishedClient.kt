/*
 * After the engine's first finished page load, it swaps itself for a plain
 * RenderGoneWebViewClient, so it acts only once.
 */
package app.jsengine

import android.webkit.WebView
import app.webview.RenderGoneWebViewClient

internal class PageFinishedClient(private val engine: WebViewJsEngine): RenderGoneWebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        engine.engine.webViewClient = RenderGoneWebViewClient()
    }
}
