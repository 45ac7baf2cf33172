/*
 * Two outcomes for a routed URL: open it externally, or open it inside the WebView.
 */
package app.browser

interface UrlActionListener {
    fun openExternal(url: String)
    fun loadInWebView(url: String)
}
