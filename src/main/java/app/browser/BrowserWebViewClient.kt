/*
 * Keeps navigation inside the browser WebView and routes request URLs through UrlRouter. It
 * finishes the activity when its WebView's renderer crashes or when a URL opens externally.
 */
package app.browser

import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.url.UrlRouter
import app.webview.RenderGoneWebViewClient
import tv.melsadex.sdk.utils.browser.BrowserActivity

class BrowserWebViewClient(val activity: BrowserActivity) : RenderGoneWebViewClient() {
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        val super_onRenderProcessGone = super.onRenderProcessGone(view, detail)

        // didCrash exists only from API 26, and q is cleared and the activity finished only when
        // the crashed view is q itself.
        if (
            Build.VERSION.SDK_INT >= 26 &&
            detail.didCrash() &&
            view == activity.q) {
            activity.q = null
            activity.finish()
        }
        return super_onRenderProcessGone
    }

    /**
     * Older callback: every URL is loaded into the same view instead of being handed to the
     * system.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url ?: return super.shouldOverrideUrlLoading(view, request)
        UrlRouter.route(uri.toString(), object : UrlActionListener {
            override fun openExternal(url: String) {
                // The activity closes only when the external open succeeds; otherwise it stays on
                // the current page.
                if (UrlRouter.tryOpenExternal(activity.applicationContext, url)) {
                    activity.finish()
                }
            }

            override fun loadInWebView(url: String) {
                view.loadUrl(url)
            }
        })
        return true
    }
}
