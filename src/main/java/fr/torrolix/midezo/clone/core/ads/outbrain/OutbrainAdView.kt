/*
 * Shows an Outbrain web widget inside a ScrollView as a native ad. attachTo checks the parent and
 * reads widget settings from a string map into configuration; prepareAndShow then builds the
 * SFWebViewWidget from that configuration, so it needs a successful attachTo first.
 * bindToScrollView derives those settings from an AdvertisingEntity and the device type and runs
 * both steps itself. Organic clicks in the widget come back through onOrganicClick and open the
 * URL outside the widget.
 */
package fr.torrolix.midezo.clone.core.ads.outbrain

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.fentario.OBSDK.SFWebView.SFWebViewClickListener
import com.fentario.OBSDK.SFWebView.SFWebViewWidget

import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.core.ads.Ad
import fr.torrolix.midezo.clone.utils.IntentUtils
import fr.torrolix.midezo.clone.utils.ResourcesUtils
import fr.torrolix.midezo.clone.utils.UiModeUtils
import fr.priralin.kmm.core.log.SharedLogger

internal class OutbrainAdView: Ad.Native, SFWebViewClickListener {
    private var parentGroup: ViewGroup? = null
    /**
     * Set only when attachTo succeeds; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var configuration: OutbrainAdConfiguration
    private var onFinished: (() -> Unit)? = null
    private var onLoading: (() -> Unit)? = null
    private var onError: ((Throwable) -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null
    private var onClick: ((AdvertisingEntity) -> Unit)? = null
    private var webView: SFWebViewWidget? = null

    data class OutbrainAdConfiguration(
        val articleUrl: String,
        val widgetId: String,
        val widgetIndex: Int,
        val installationKey: String,
    )

    companion object {
        private const val OUTBRAIN_KEY_TABLET = "OUTBRAIN_INSTALLATION_KEY"
    }

    override fun attachTo(parentView: View, params: Map<String, String>?): Ad? {
        // A non-ScrollView parent throws, whereas missing params or a missing widgetId are logged
        // and give null.
        if (parentView !is ScrollView) {
            throw IllegalStateException("OutbrainAdView can only be attached to a ScrollView or a RecyclerView")
        }

        parentGroup = parentView

        val articleUrl = params?.get("articleUrl") ?: "https://www.newspaper.example/"
        // On this path parentGroup is already set but configuration is not.
        if (params == null) {
            SharedLogger.error(
                "[Outbrain]",
                IllegalStateException("OutbrainAdView: params are required to show an OutbrainAdView")
            )
            return null
        }

        val widgetId = params["widgetId"]
        if (widgetId == null) {
            SharedLogger.error(
                "[Outbrain]",
                IllegalStateException("OutbrainAdView: widgetId is required to show an OutbrainAdView")
            )
            return null
        }

        // Missing or non-numeric values become 0: "2" gives 2, "abc" gives 0, while "-1" passes
        // through as -1.
        val widgetIndex: Int = params["widgetIndex"]?.toIntOrNull() ?: 0
        val installationKey: String = params["installationKey"] ?: OUTBRAIN_KEY_TABLET

        this.configuration =
            OutbrainAdConfiguration(
                articleUrl = articleUrl,
                widgetId = widgetId,
                widgetIndex = widgetIndex,
                installationKey = installationKey
            )

        return this
    }

    fun bindToScrollView(
        scrollView: ScrollView,
        advertisingEntity: AdvertisingEntity,
        widgetIndex: Int? = null,
        articleUrl: String?
    ) {
        try {
            // Null or negative indexes fall back to 0, e.g. -3 becomes 0 and 2 stays 2.
            val pageIndex = widgetIndex?.takeIf { it >= 0 } ?: 0
            // The entity's id for the current device type wins; only when it is null is the tablet
            // or smartphone string resource used.
            val widgetId = advertisingEntity.getOutbrainWidgetId(
                ResourcesUtils.isTablet(scrollView.context.resources)
            ) ?: scrollView.context.getString(
                if (ResourcesUtils.isTablet(scrollView.context.resources)) {
                    R.string.outbrain_widget_id_tablet
                } else {
                    R.string.outbrain_widget_id_smartphone
                }
            )

            var params = mapOf(
                "widgetId" to widgetId,
                "widgetIndex" to pageIndex.toString()
            )

            // Left out when null so attachTo supplies its default article URL.
            articleUrl?.let {
                params = params + ("articleUrl" to it)
            }
            // widgetId is always in params here, so attachTo returns this and configuration is set
            // before prepareAndShow runs.
            attachTo(scrollView, params)
            prepareAndShow()
        } catch (exception: Throwable) {
            SharedLogger.error("Error while binding OutbrainAdView to RecyclerView", exception)
        }

    }

    override fun prepareAndShow(): Ad {
        SFWebViewWidget.globalBridgeParams
        // Each call builds a new widget hosted in parentGroup and replaces webView; dark mode is
        // false when there is no parent context.
        webView = SFWebViewWidget(
            parentGroup,
            configuration.articleUrl,
            configuration.widgetId,
            configuration.widgetIndex,
            configuration.installationKey,
            this,
            parentGroup?.context?.let { UiModeUtils.isInDarkMode(it) } ?: false
        )

        webView?.apply {
            isVerticalScrollBarEnabled = false
        }

        return this
    }

    /**
     * Each call overwrites all five callbacks, including with null.
     */
    override fun setOnStateChangeListener(
        onFinished: (() -> Unit)?,
        onLoading: (() -> Unit)?,
        onError: ((Throwable) -> Unit)?,
        onDismiss: (() -> Unit)?,
        onClick: ((AdvertisingEntity) -> Unit)?,
    ): Ad {
        this.onFinished = onFinished
        this.onLoading = onLoading
        this.onError = onError
        this.onDismiss = onDismiss
        this.onClick = onClick


        return this
    }

    fun getOutbrainWebView(): SFWebViewWidget? {
        return webView
    }

    /**
     * A null url or a widget without a context does nothing.
     */
    override fun onOrganicClick(url: String?) {
        url?.let { webView?.context?.let { context -> IntentUtils.openUrl(context, it) } }
    }

}
