/*
 * Cancels the host's pending timeout task, then replaces the host's web view with a new
 * JavaScript-enabled GuardedWebView.
 */
package app.jsengine

import app.webview.GuardedWebView

internal class ScrollToPageTask(private val host: WebViewHost): () -> Unit {

    override fun invoke() {
        host.handler.removeCallbacks(host.timeoutTask)
        val guardedWebView = GuardedWebView(host.context)
        host.webView = guardedWebView
        guardedWebView.settings?.javaScriptEnabled = true
    }
}
