/*
 * Each SDK callback that delivers a view or a ratio passes it to AdViewRenderer.attachAd for the
 * given container and then calls onReady. As a result, onReady fires once for the tracker view,
 * once for the received ad and once for each ratio update. Both failure callbacks log the failure
 * and call onFailure. Click, close, fullscreen and impression events are ignored.
 */
package app.ads

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import app.logging.AppLogger
import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.AdRatio
import tv.melsadex.sdk.InReadAdViewListener
import tv.melsadex.sdk.renderer.InReadAdView

/**
 * Bridges MELSADEX InReadAdView lifecycle callbacks to the ad container.
 */
internal class InReadAdBridge(
    val ad: AdViewRenderer,
    val container: ViewGroup,
    val onReady: () -> Any?,
    val onFailure: () -> Any?,
) : InReadAdViewListener {

    override fun adOpportunityTrackerView(trackerView: AdOpportunityTrackerView) {
        AppLogger.debug("[MELSADEX] adOpportunityTrackerView")
        AdViewRenderer.attachAd(ad, container, trackerView, null)
        onReady.invoke()
    }

    override fun onAdClicked() = Unit

    override fun onAdClosed() = Unit

    override fun onAdCollapsedFromFullscreen() = Unit

    override fun onAdError(errorCode: Int, errorMessage: String) {
        AppLogger.error("[MELSADEX] onAdError $errorCode, $errorMessage", null)
        // This callback posts onFailure to the main looper, whereas onFailToReceiveAd calls it
        // directly on the calling thread.
        Handler(Looper.getMainLooper()).post { onFailure() }
    }

    override fun onAdExpandedToFullscreen() = Unit

    override fun onAdImpression() = Unit

    /**
     * A ratio update only resizes the container; no view is added.
     */
    override fun onAdRatioUpdate(adRatio: AdRatio) {
        AdViewRenderer.attachAd(ad, container, null, adRatio)
        onReady.invoke()
    }

    override fun onAdReceived(inReadAdView: InReadAdView, adRatio: AdRatio) {
        AppLogger.debug("[MELSADEX] onAdReceived")
        AdViewRenderer.attachAd(ad, container, inReadAdView, adRatio)
        onReady.invoke()
    }

    override fun onFailToReceiveAd(errorMessage: String) {
        AppLogger.error("[MELSADEX] onFailToReceiveAd $errorMessage", null)
        onFailure.invoke()
    }
}
