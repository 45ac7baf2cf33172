/*
 * Routes link taps and page completion for the article WebView. Links go to the given handler when
 * one exists, and the finished-page handler runs only while the shared flag is still true.
 */
package app.ui3

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

class ArticleWebViewClient(private val lifecycleOwner: LifecycleOwner?, private val lifecycleObserver: LifecycleFlagObserver, private val readyFlag: Ref.BooleanRef, private val clickHandler: PageFinishedHandler, private val urlHandler: ((String) -> Unit)?) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        // The observer is removed on the first finished page, so later destroy events no longer
        // change the flag.
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)

        if (!readyFlag.element) return
        super.onPageFinished(view, url)
        clickHandler.invoke(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString() ?: return false
        return urlHandler?.let {
            it(url)
            true
        } ?: super.shouldOverrideUrlLoading(view, request)
    }
}
