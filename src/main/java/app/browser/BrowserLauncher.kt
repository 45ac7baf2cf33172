/*
 * Acts on routed URLs, handing external ones to UrlRouter and opening the rest in BrowserActivity
 * with the URL, a title flag and the toolbar color as extras.
 */
package app.browser

import android.content.Context
import android.content.Intent
import app.url.UrlRouter
import tv.melsadex.sdk.utils.browser.BrowserActivity

class BrowserLauncher(
    val context: Context,
    val toolbarConfig: ToolbarConfig
) : UrlActionListener {

    override fun openExternal(url: String) {
        UrlRouter.tryOpenExternal(context, url)
    }

    override fun loadInWebView(url: String) {
        val intent = Intent(context, BrowserActivity::class.java)
        intent.putExtra("extra_url", url)
        intent.putExtra("show_title", true)
        intent.putExtra("toolbar_background", toolbarConfig.toolbarBackground)
        // Needed because context may not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
