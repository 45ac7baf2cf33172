/*
 * Applies the user agent, runs the script in the host's web view with a leading or trailing script
 * tag stripped, then arms the host's timeout after five seconds.
 */
package app.jsengine

internal class WebViewLoader(private val host: WebViewHost, private val userAgent: String, private val script: String):
    () -> Unit {

    override fun invoke() {
        host.webView?.settings?.userAgentString = userAgent
        host.webView?.evaluateJavascript(
            script.replace("^\\s*<\\s*/?(?i)(script)[^>]*>\\s*|\\s*<\\s*/?(?i)(script)[^>]*>\\s*$".toRegex(), ""),
            BoxesUiUpdater()
        )
        host.handler.postDelayed(host.timeoutTask, 5000)

    }
}
