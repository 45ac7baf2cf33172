/*
 * Handles a WebView renderer process that has crashed by detaching the view from its parent.
 */
package app.webview

import android.os.Build
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient

open class RenderGoneWebViewClient : WebViewClient() {
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        // didCrash() requires API 26, so on older versions the method always returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail.didCrash()) {
            if (view.parent is ViewGroup) {
                (view.parent as ViewGroup).removeView(view)
            }

            // Returning true tells the system the app handled the loss, so it does not end the
            // app.
            return true
        }
        // Returning false leaves the default handling, which ends the app.
        return false
    }
}
