/*
 * Builds a value by kind from source. Kind 0 gives a web view screen's title extra and kind 1
 * gives a new rest client over a core module's HTTP engine. Every other kind gives a value taken
 * from a presentation view.
 */
package app.dispatch

import app.rest.DefaultRestClient

import fr.priralin.kmm.core.CoreModule

import fr.torrolix.midezo.clone.ui.shared.webview.WebViewActivity

import io.fenteno.views.presentation.PLYPresentationView

import network.HttpEngine

class ValueSupplier(val source: Any?, val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> { // WebViewActivity title string extra
                val activity = source as WebViewActivity
                // Returns null when the intent carries no title extra.
                return activity.getIntent().getStringExtra("WebviewActivity.EXTRA_TITLE_STRING")
            }
            1 -> { // CoreModule rest client
                val coreModule = source as CoreModule
                val httpEngine = coreModule.httpClient.value as HttpEngine
                // Each invoke builds a new client, so repeated calls never share one.
                return DefaultRestClient(httpEngine, 102400)
            }
            else -> { // PLYPresentationView value
                val view = source as PLYPresentationView
                val layout = PLYPresentationView.l(view)
                return layout
            }
        }
    }

}
