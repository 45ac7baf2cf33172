/*
 * A WebView that can refuse script evaluation through a flag and that sends loadData through
 * loadDataWithBaseURL.
 */
package app.webview

import android.content.Context
import android.webkit.ValueCallback
import android.webkit.WebView

class GuardedWebView : WebView {
    constructor(context: Context) : super(
        context.applicationContext, null, 0
    )

    constructor(context: Context, attrs: Int) : super(context)

    var javascriptDisabled: Boolean = false
    override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String?>?) {
        // When disabled, the script is dropped and resultCallback is never called.
        if (javascriptDisabled) return

        super.evaluateJavascript(script, resultCallback)
    }

    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        // A null base URL and a null history URL are passed along with the data.
        loadDataWithBaseURL(null, data, mimeType, encoding, null)
    }
}
