/*
 * This attach listener runs once. When the target view is first attached to a window, it
 * unregisters itself and gives the WebView a ScrollTouchListener built on that attached view.
 */
package fr.torrolix.midezo.clone.utils

import android.view.View
import android.webkit.WebView
import webcallbacks.ScrollTouchListener

class ScrollableAttachListener(
    val targetView: View,
    val webView: WebView
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        targetView.removeOnAttachStateChangeListener(this)
        webView.setOnTouchListener(ScrollTouchListener(view))
    }

    override fun onViewDetachedFromWindow(v: View) {
    }

}
