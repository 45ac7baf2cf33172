/*
 * Wraps a target object and an action code as a zero-argument function. Invoking it casts the
 * target to the type that code expects: code 0 tears down a GuardedWebView, 1 asks a
 * ReaderViewModel for all articles, 2 creates a BoxesUiUpdater, and any other code calls into an
 * AdCore.
 */
package app.webview

import boxes.BoxesUiUpdater
import reader.viewmodel.ArticleCallbacks
import reader.viewmodel.ReaderCallback
import reader.viewmodel.ReaderViewModel
import targets.UpdateTarget
import tv.melsadex.sdk.core.AdCore

class ActionRunner(val target: Any, val value: Int) : () -> Any {
    override fun invoke(): Any = when (value) {
        0 -> {
            val webView = target as GuardedWebView
            // Set first so any evaluateJavascript call made during teardown returns without
            // running.
            webView.javascriptDisabled = true
            webView.clearHistory()
            webView.onPause()
            webView.removeAllViews()
            webView.destroy()
            Unit
        }

        1 -> {
            val viewModel = target as ReaderViewModel
            viewModel.session.productRepository.getAllArticles(ReaderCallback(viewModel, 0), ArticleCallbacks(viewModel, 0))
            Unit
        }
        // Unlike the other branches, this one returns the new updater instead of Unit.
        2 -> BoxesUiUpdater(target as UpdateTarget)
        else -> {
            (target as AdCore).h.c(AdCore.c("notifyPlayerReady()"))
            Unit
        }
    }
}
