/*
 * Binds an advertising item in the article list, choosing a renderer by the entity's provider. GAM
 * gets a GAM view, Outbrain gets a web widget tied to the enclosing ScrollView, Melsadex gets an
 * in-read placement, and any other provider hides the container. bind renders only the item
 * flagged as first; onAttached renders every time it runs, so the first item can render twice.
 * Melsadex outcomes reach this holder through LambdaFunction0 and DelegateFunction0 with type 0,
 * which show or hide the Melsadex layout in this holder's binding.
 */
package app.article.binders

import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.core.view.children
import app.ui.binding2.AdBinding
import app.article.detail.AdvertisingHandler
import app.article.ArticleBlockAdapter.ArticleItem
import app.ads.AdViewRenderer
import app.ads.InReadAdBridge
import advertising.AdManager
import advertising.AdView
import app.gam.ads.GamAdView
import outbrain.OutbrainAdView
import app.logging.AppLogger
import app.playback.AdPlaybackListener
import reader.routing.Platform
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.fentario.OBSDK.SFWebView.SFWebViewWidget
import fr.torrolix.midezo.clone.R
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.MelsadexSDK

// region Advertising
class AdvertisingViewHolder(val binding: AdBinding, val listener: AdvertisingHandler) :
    BaseViewHolder(binding) {

    override fun bind(wrapper: ArticleItem<*>) {
        val ad = wrapper as? ArticleItem.Advertising ?: return
        // Items not flagged as first are left unrendered here and wait for onAttached.
        if (ad.isFirstItem) renderAdvertising(wrapper)
    }

    override fun onAttached(wrapper: ArticleItem<*>) {
        renderAdvertising(wrapper)
    }

    fun renderAdvertising(wrapper: ArticleItem<*>) {
        // onAttached passes items of any kind, so a non-advertising item ends the call without
        // touching the views.
        val ad = wrapper as? ArticleItem.Advertising ?: return
        val entity = ad.value.advertising
        val url = ad.articleUrl
        when (entity.provider) {
            AdvertisingEntity.Provider.GAM -> {
                val adView =
                    AdManager.loadForProvider(AdView.AdType.IMU, AdvertisingEntity.Provider.GAM) as? GamAdView
                adView?.let {
                    // Clearing first keeps a recycled holder from stacking the new GAM view on top
                    // of earlier content.
                    binding.root.removeAllViews()
                    GamAdView.GamAdBinder.bind(binding, it, entity, listener)
                }
            }

            AdvertisingEntity.Provider.OUTBRAIN -> {
                val frameLayout = binding.root

                // A widget already present as first child means an earlier render added it, so the
                // whole Outbrain setup is skipped and the widget is not reloaded.
                val existingOutbrainView = frameLayout.children.firstOrNull() as? SFWebViewWidget
                if (existingOutbrainView == null) {
                    val adView = AdManager.loadForProvider(
                        AdView.AdType.NATIVE,
                        AdvertisingEntity.Provider.OUTBRAIN,
                    ) as? OutbrainAdView

                    if (adView != null) {

                        // The grandparent of the container must be a ScrollView; otherwise nothing
                        // is rendered and the container keeps its current children.
                        val scrollView =
                            frameLayout.parent.parent as? ScrollView

                        if (scrollView != null) {

                            frameLayout.removeAllViews()
                            frameLayout.setPadding(0, 0, 0, 0)

                            // A failure in widget id lookup, position, configure or show is only
                            // logged; the container is still made visible and any widget is still
                            // added below.
                            kotlin.runCatching {
                                // The entity's widget id for the current tablet flag wins, with
                                // the tablet or phone string resource used when it returns null.
                                val widgetId = entity.widgetId(
                                    scrollView.context.resources.getBoolean(R.bool.is_tablet),
                                ) ?: scrollView.context.getString(
                                    if (scrollView.context.resources.getBoolean(R.bool.is_tablet)) {
                                        R.string.ad_native_widget_id_alt_tablet
                                    } else {
                                        R.string.ad_native_widget_id_alt
                                    },
                                )

                                // A null position throws here and is caught by runCatching;
                                // negative positions are clamped, so -1 gives "0" and 3 gives "3".
                                val increment = maxOf(ad.position!!, 0).toString()

                                val baseParams = mapOf(
                                    "widgetId" to widgetId,
                                    "widgetIndex" to increment,
                                )

                                // The articleUrl key is added only when a URL exists, so a null
                                // URL leaves the two-key map.
                                val adParams =
                                    if (url != null) baseParams + ("articleUrl" to url)
                                    else baseParams

                                adView.configure(
                                    scrollView,
                                    adParams,
                                )

                                adView.show()
                            }.onFailure { e ->
                                AppLogger.error("Error while binding OutbrainAdView to RecyclerView", e)
                            }

                            frameLayout.visibility = View.VISIBLE
                            // The widget is added even after a caught failure, as long as the view
                            // exposes one.
                            adView.widget?.let { widget ->
                                frameLayout.addView(widget)
                            }
                        }
                    }
                }
            }

            AdvertisingEntity.Provider.MELSADEX -> {
                // PartnerId according to article's platform
                val pid = when (entity.provider) {
                    // The partner id comes from a platform-specific params key, pid_android or
                    // pid_ios.
                    AdvertisingEntity.Provider.MELSADEX -> when (Platform.platform) {
                        Platform.ANDROID -> entity.params["pid_android"]
                        Platform.IOS -> entity.params["pid_ios"]
                    }
                    else -> null
                }

                if (pid != null) {
                    // A pid that is not an integer, such as "abc", gives null and the placement is
                    // never created; "123" gives 123.
                    val pidValue = pid.toIntOrNull()
                    if (pidValue != null) {
                        val melsadexAdView = AdManager.loadForProvider(
                            AdView.AdType.NATIVE,
                            AdvertisingEntity.Provider.MELSADEX,
                        ) as? AdViewRenderer

                        // View setup
                        if (melsadexAdView != null) {
                            // The default ad content is removed before the Melsadex container is
                            // used.
                            binding.root.removeView(binding.adLayout.content)
                            // This cast throws if the Melsadex container is not a FrameLayout.
                            val melsadexContainer = binding.melsadexLayout.melsadexContainer as FrameLayout
                            // Type 0 callbacks. Success shows the Melsadex layout and failure hides
                            // it.
                            val onSuccess = LambdaFunction0(this, 0)
                            val onFailure = DelegateFunction0(this, 0)
                            val placementSettings = AdPlacementSettings.Builder().build()
                            val placement = MelsadexSDK.createInReadPlacement(
                                melsadexContainer.context.applicationContext,
                                pidValue,
                                placementSettings,
                            )

                            // Request the Ad
                            val adRequestSettings = AdRequestSettings.Builder().pageSlotUrl(url ?: "").build()
                            AppLogger.debug("[MELSADEX] AdRequestSettings")
                            // The layout's visibility is not changed here; it is left to the
                            // onSuccess and onFailure callbacks handed to the bridge.
                            placement.requestAd(
                                adRequestSettings,
                                InReadAdBridge(melsadexAdView, melsadexContainer, onSuccess, onFailure),
                                AdPlaybackListener(),
                            )
                        }
                    }
                }
            }

            else -> {
                // Unsupported provider - hide the ad container
                binding.root.visibility = View.GONE
            }
        }
    }
}
// endregion
