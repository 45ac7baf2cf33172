/*
 * Creates a Google Ad Manager banner inside a binding's container and wires its events back to
 * handlers. GamAdBinder.bind builds the AdManagerAdView, picks the ad unit, and stores the view in
 * a weak reference on the GamAdView. It then fills the four handler fields, attaches a
 * GamAdListener and starts loading. The listener reads those fields as events arrive, so they must
 * be set before loadAd.
 */
package app.gam.ads

import advertising.AdView
import app.logging.AppLogger
import app.ui.binding2.AdBinding
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import java.lang.ref.WeakReference

class GamAdView : AdView {
    object GamAdBinder {
        fun bind(
            binding: AdBinding, gamAdView: GamAdView, advertising: AdvertisingEntity,
            onAdvertisingClicked: (AdvertisingEntity) -> Unit
        ) {
            val container = binding.adContainer
            val adView = AdManagerAdView(container.context)
            container.addView(adView)

            // The "adunit" param is used only for GAM-provider advertising; another provider, or a
            // missing key, falls back to the fixed unit id.
            val adUnitId = mapOf(
                "adUnitId" to (advertising.params.takeIf {
                    advertising.provider == AdvertisingEntity.Provider.GAM
                }?.get("adunit") ?: "/00000000/example_ad_unit")
            )

            // The weak reference alone does not keep the view alive; the container it was added to
            // above holds it.
            gamAdView.adViewRef = WeakReference(adView)

            (adUnitId["adUnitId"] ?: "/00000000/example_ad_unit").let { url ->
                gamAdView.adViewRef?.get()?.let {
                    it.adUnitId = url
                    // MEDIUM_RECTANGLE is the fixed 300x250 banner size.
                    it.setAdSize(AdSize.MEDIUM_RECTANGLE)
                }


                val onAdLoaded = { AppLogger.debug("[GamAdView] Ad finished $advertising") }
                AdLoadingLogger(advertising)
                val onLoadError = AdLoadErrorHandler(advertising, binding)
                val onAdClosed = { AppLogger.debug("[GamAdView] Ad dismissed $advertising") }
                val onAdClicked = AdClickForwarder(onAdvertisingClicked, advertising)

                gamAdView.onLoadError = onLoadError
                gamAdView.onAdClosed = onAdClosed
                gamAdView.onAdLoaded = onAdLoaded
                gamAdView.onAdClicked = onAdClicked
            }

            gamAdView.adViewRef?.get()?.let { adView ->
                adView.adListener = GamAdListener(gamAdView)
                adView.loadAd(AdManagerAdRequest.Builder().build())
            } ?: run {
                throw IllegalStateException("requires view to show an ad")
            }
        }
    }

    var adViewRef: WeakReference<AdManagerAdView>? = null

    /**
     * Handlers that are notified of events on the ad view
     */
    var onLoadError: ((Throwable) -> Unit)? = null
    var onAdClosed: (() -> Unit)? = null
    var onAdLoaded: (() -> Unit)? = null
    var onAdClicked: AdClickForwarder? = null
}
