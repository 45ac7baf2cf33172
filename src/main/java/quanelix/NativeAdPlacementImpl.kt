/*
 * Serves native ad requests for a numeric placement by waiting for the inherited ad loader, asking
 * it for a native ad and wrapping a successful result into an ad object for the listener. Each
 * request builds its own tracker view, tracking bridge, view tracker and logger bridge, which the
 * loading coroutine and the resulting ad share. The load runs on a background coroutine, while the
 * failure and success callbacks are switched to Dispatchers.Main. The request id is created up
 * front, so the caller gets it before any outcome.
 */
package quanelix

import adloader.AdPlacement
import android.content.Context
import app.util5.CoroutineContexts
import app.util5.Utils
import tracking.TrackingBridge
import tracking.ViewTracker
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import page.ScrollToPageTask
import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.NativeAdListener
import tv.melsadex.sdk.NativeAdPlacement
import tv.melsadex.sdk.core.MelsadexAd
import tv.melsadex.sdk.engine.bridges.Bridges
import tv.melsadex.sdk.engine.bridges.LoggerBridge
import tv.melsadex.sdk.loader.AdLoaderResult
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger

class NativeAdPlacementImpl(
    val placementId: Int,
    context: Context,
    settings: AdPlacementSettings,
    bridges: Bridges,
    sumoLogger: SumoLogger?
) : AdPlacement(
    context, settings, bridges, sumoLogger
), NativeAdPlacement {

    override fun requestAd(adRequestSettings: AdRequestSettings, nativeAdListener: NativeAdListener): UUID {
        return requestAd(adRequestSettings,nativeAdListener,null)
    }

    override fun requestAd(
        adRequestSettings: AdRequestSettings,
        nativeAdListener: NativeAdListener,
        scrollToPageTask: ScrollToPageTask?
    ): UUID {
        // This id is returned immediately and is also passed into the ad built on success.
        val adRequestId = UUID.randomUUID()

        val adOpportunityTrackerView = AdOpportunityTrackerView(this.context)
        val trackingBridge = TrackingBridge(this.sumoLogger)
        val viewTracker =
            ViewTracker(this.sumoLogger, trackingBridge)
        val melsadexLoggerBridge = LoggerBridge(this.sumoLogger, trackingBridge)

        // The listener gets the tracker view whether or not an ad arrives. The same view is later
        // filled from the load result and added to the ad as a friendly view.
        Utils.launchOnMainThread { nativeAdListener.adOpportunityTrackerView(adOpportunityTrackerView) }

        CoroutineScope(CoroutineContexts.defaultContext).launch {
            // An exception anywhere in this block, including while waiting for the loader, ends in
            // the generic internal-error failure below.
            try {
                MelsadexLog.d("NativeAdPlacement", "Waiting placement to be ready for ad request")
                val adLoader = this@NativeAdPlacementImpl.awaitAdLoader()
                MelsadexLog.d("NativeAdPlacement", "Request Native Ad")
                val result = adLoader.requestNativeAd(placementId, this@NativeAdPlacementImpl.placementSettings, adRequestSettings)
                // Pixels are hydrated from every result, error or success, before the branch on
                // its type.
                adOpportunityTrackerView.hydratePixels(result.adSlotVisible)
                trackingBridge.track("p23")

                when(result) {
                    is AdLoaderResult.AdLoaderError ->withContext(Dispatchers.Main) {
                        nativeAdListener.onFailToReceiveAd(result.error)
                    }
                    is AdLoaderResult.AdLoaderSuccess -> {
                        val nativeAd = result.ad

                        // Bridges are copied with this request's logger bridge, so the ad logs
                        // through the same tracking bridge as the load.
                        val bridges = this@NativeAdPlacementImpl.bridges.copy(this@NativeAdPlacementImpl.context, melsadexLoggerBridge)
                        val nativeMelsadexAd = MelsadexAd.a(
                            this@NativeAdPlacementImpl.context, viewTracker,
                            this@NativeAdPlacementImpl.placementId,
                            nativeAd,
                            this@NativeAdPlacementImpl.placementSettings,
                            adLoader.assetVersion,
                            bridges,
                            tv.melsadex.sdk.a_2(adRequestId, nativeAdListener,scrollToPageTask,this@NativeAdPlacementImpl.placementSettings)
                        )
                        nativeMelsadexAd.addFriendlyView(adOpportunityTrackerView)

                        // The tracking call and onAdReceived run together on the main thread, in
                        // that order.
                        withContext(Dispatchers.Main) {
                            trackingBridge.track("p25")
                            nativeAdListener.onAdReceived(nativeMelsadexAd)
                        }
                    } else -> { }
                }
            } catch (exception: Exception) {
                // The exception goes only to the logs; the listener receives a fixed error string
                // instead of the exception message.
                MelsadexLog.e("NativeAdPlacement", "No ad problem", exception)
                this@NativeAdPlacementImpl.sumoLogger
                    ?.b("NativeAdAvailableError", "Native ad loading error", exception)
                withContext(Dispatchers.Main) {
                    nativeAdListener.onFailToReceiveAd("quaneLix-internal-error")
                }
            }
        }

        return adRequestId
    }
}
