/*
 * Tracks page loads for a WebView and delivers finished pages only while a shared flag says the
 * page is active. setupClients registers a lifecycle observer and hands it this same flag; the
 * first finished page removes that observer. Link taps go to an optional listener instead of
 * loading inside the view.
 */
package fr.torrolix.midezo.clone.utils

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref
import webcallbacks.PageActiveObserver
import webcallbacks.PageFinishedHandler

class LifecycleAwareWebClient(
    val lifecycleOwner: LifecycleOwner?,
    val lifecycleObserver: PageActiveObserver,
    val isPageActive: Ref.BooleanRef,
    val pageFinishedCallback: PageFinishedHandler,
    val urlClickListener: ((String) -> Unit)?
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        // The observer is removed before the flag is checked, so it is detached on every finish,
        // whether or not the handler then runs.
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)

        // Skip when the page is no longer active
        if (!isPageActive.element) {
            return
        }

        super.onPageFinished(view, url)
        pageFinishedCallback.invoke(view, url)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // A null request or URL returns false and lets the WebView load it itself; with a listener
        // set, the URL goes to the listener, and true stops the WebView from navigating.
        val url = request?.url?.toString() ?: return false
        urlClickListener?.let {
            it.invoke(url)
            return true
        }

        return super.shouldOverrideUrlLoading(view, request)
    }
}
