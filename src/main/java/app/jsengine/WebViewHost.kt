/*
 * Holds the state shared by the loader and ScrollToPageTask: the current web view, a handler on
 * the constructing thread's looper, and the timeout task they post and cancel.
 */
package app.jsengine

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import app.listeners.ControlsVisibilityRunnable
import app.webview.GuardedWebView

@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
internal class WebViewHost(val context: Context) {
    var webView: GuardedWebView? = null
    val handler = Handler()
    val timeoutTask = ControlsVisibilityRunnable(this, 2)
}
