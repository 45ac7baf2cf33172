/*
 * Shows an Outbrain web widget inside a host view. configure stores the container and the
 * parameters, and show builds the widget from them with a light or dark theme. bindToScrollView
 * chains the two and takes the widget id from the advertising entity or resources. The widget
 * reports organic clicks back here, and they are opened through the Navigator with the widget's
 * context.
 */
package outbrain

import advertising.AdView
import android.app.UiModeManager
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import app.logging.AppLogger
import androidx.appcompat.app.AppCompatDelegate
import app.ui3.Navigator
import com.fentario.OBSDK.SFWebView.SFWebViewClickListener
import com.fentario.OBSDK.SFWebView.SFWebViewWidget
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import fr.torrolix.midezo.clone.R

class OutbrainAdView : AdView, SFWebViewClickListener {
    private data class OutbrainAdConfiguration(
        val articleUrl: String,
        val widgetId: String,
        val widgetIndex: Int,
        val installationKey: String
    )

    /**
     * show reads this, so calling show before a successful configure throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var configuration: OutbrainAdConfiguration
    private var widget: SFWebViewWidget? = null
    private var container: ViewGroup? = null

    /**
     * A non-null container that is not a ViewGroup makes the cast throw. A missing widgetId logs
     * and returns null, leaving any earlier configuration in place.
     */
    fun configure(container: View?, params: Map<String, String>): AdView? {
        this.container = (container as ViewGroup?)
        // A missing articleUrl falls back to a fixed default URL.
        val articleUrl = params["articleUrl"] ?: "https://www.news-site.example/"
        val widgetId = params["widgetId"] ?: run {
            AppLogger.e("[Outbrain]", IllegalStateException("OutbrainAdView: widgetId is required to show an OutbrainAdView"))
            return null
        }
        // Only a missing or non-numeric index becomes 0: "abc" gives 0, but "-1" stays -1 here,
        // because clamping happens only in bindToScrollView.
        val widgetIndex = params["widgetIndex"]?.toIntOrNull() ?: 0
        // A missing key falls back to a fixed literal instead of failing.
        val installationKey = params["installationKey"] ?: "YOUR_OUTBRAIN_INSTALLATION_KEY"
        configuration = OutbrainAdConfiguration(
            articleUrl = articleUrl,
            widgetId = widgetId,
            widgetIndex = widgetIndex,
            installationKey = installationKey
        )
        return this
    }

    fun show(): AdView {
        val defaultParamsJson = SFWebViewWidget.globalBridgeParams
        val container = container
        // Dark when the container's configuration is in night mode. Failing that, API 31+ checks
        // the system night mode and older versions need the default night mode MODE_NIGHT_YES. No container or
        // context means light.
        val isDark = container != null && container.context?.let { context ->
            (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                || if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    context.applicationContext.getSystemService(UiModeManager::class.java)!!.nightMode == UiModeManager.MODE_NIGHT_YES
                } else {
                    AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
                }
        } ?: false
        // Each call builds a new widget and replaces the stored reference, so calling show twice
        // creates two widgets in the container.
        widget = SFWebViewWidget(
            container,
            configuration.articleUrl,
            configuration.widgetId,
            configuration.widgetIndex,
            configuration.installationKey,
            this,
            isDark
        ).apply {
            // Vertical scrolling is left to the host view, such as the ScrollView passed by
            // bindToScrollView.
            isVerticalScrollBarEnabled = false
        }
        return this
    }

    /**
     * Configures and shows the widget against the article's ScrollView: the entity's widget id
     * for the device kind, else the tablet or phone resource; a null or negative index becomes 0.
     * Failures are logged, not thrown.
     */
    fun bindToScrollView(scrollView: ScrollView, advertising: AdvertisingEntity, widgetIndex: Int?, articleUrl: String?) {
        runCatching {
            val isTablet = scrollView.context.resources.getBoolean(R.bool.is_tablet)
            val widgetId = advertising.widgetId(isTablet) ?: scrollView.context.getString(
                if (isTablet) R.string.outbrain_widget_id_tablet else R.string.outbrain_widget_id_smartphone
            )
            val params = mapOf("widgetId" to widgetId, "widgetIndex" to (widgetIndex?.takeIf { it >= 0 } ?: 0).toString())
            // When configure returns null, show is skipped and nothing is displayed.
            configure(scrollView, if (articleUrl != null) params + ("articleUrl" to articleUrl) else params)?.let { show() }
        }.onFailure { AppLogger.error("Error while binding OutbrainAdView to RecyclerView", it) }
    }

    /**
     * Null until show has run.
     */
    fun getOutbrainWebView(): SFWebViewWidget? = widget

    /**
     * A null url is ignored. The url opens with the widget's context, so nothing happens before
     * show or when the widget has no context.
     */
    override fun onOrganicClick(url: String?) {
        val url = url ?: return
        widget?.context?.let { Navigator.openUrl(it, url) }
    }
}
