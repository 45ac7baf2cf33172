// Stand-in for the recommendation-widget SDK's widget (not served by any registry): it keeps its
// settings; the scroll container it is built with gives it its context (its callers place the
// widget themselves). Like an ad it never loads any content.
package com.fentario.OBSDK.SFWebView

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fentario.OBSDK.Outbrain

interface SFWebViewClickListener {
    fun onOrganicClick(url: String?)
}

@SuppressLint("ViewConstructor")
open class SFWebViewWidget(
    context: Context,
    val url: String,
    val widgetId: String,
    val widgetIndex: Int,
    val installationKey: String,
    val clickListener: SFWebViewClickListener?,
    val darkMode: Boolean,
) : FrameLayout(context) {
    constructor(
        container: ViewGroup?, url: String, widgetId: String, widgetIndex: Int, installationKey: String,
        clickListener: SFWebViewClickListener?, darkMode: Boolean,
    ) : this(container?.context ?: checkNotNull(Outbrain.appContext) { "No container to show the widget in" },
        url, widgetId, widgetIndex, installationKey, clickListener, darkMode)

    companion object {
        /** Extra parameters handed to every widget's page. */
        @JvmStatic
        var globalBridgeParams: String? = null
    }
}
