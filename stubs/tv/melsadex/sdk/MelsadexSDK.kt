// Stand-in for the in-read video ad SDK (not served by any registry): only the members this app
// calls. No ad is ever served: every request ends in the listener's failure callback (posted to the
// main thread by the app's own disabled placement).
package tv.melsadex.sdk

import android.content.Context
import android.widget.FrameLayout
import tv.melsadex.sdk.renderer.InReadAdView
import java.util.UUID

/** Width to height of an ad. */
class AdRatio(val width: Int, val height: Int) {
    fun calculateHeight(forWidth: Int): Int = if (width <= 0) 0 else forWidth * height / width
}

class AdPlacementSettings private constructor() {
    class Builder {
        fun build() = AdPlacementSettings()
    }
}

class AdRequestSettings private constructor(val pageSlotUrl: String, val validationMode: Boolean) {
    class Builder {
        private var pageSlotUrl = ""
        private var validationMode = false
        fun pageSlotUrl(url: String) = apply { pageSlotUrl = url }
        fun enableValidationMode() = apply { validationMode = true }
        fun build() = AdRequestSettings(pageSlotUrl, validationMode)
    }
}

/** The view that measures the ad slot's visibility. */
class AdOpportunityTrackerView(context: Context) : FrameLayout(context)

interface VideoPlaybackListener {
    fun onVideoPlay()
    fun onVideoPause()
    fun onVideoComplete()
}

interface InReadAdBaseListener<T> {
    fun adOpportunityTrackerView(trackerView: AdOpportunityTrackerView)
    fun onAdRatioUpdate(adRatio: AdRatio)
    fun onAdClicked()
    fun onAdImpression()
    fun onAdError(errorCode: Int, errorMessage: String)
    fun onFailToReceiveAd(errorMessage: String)
    fun onAdExpandedToFullscreen()
    fun onAdCollapsedFromFullscreen()
    fun onAdClosed()
}

interface InReadAdViewListener : InReadAdBaseListener<InReadAdView> {
    fun onAdReceived(inReadAdView: InReadAdView, adRatio: AdRatio)
}

interface InReadAdPlacement {
    fun requestAd(settings: AdRequestSettings, listener: InReadAdBaseListener<*>, playbackListener: VideoPlaybackListener?): UUID
}

object MelsadexSDK {
    // The app holds the SDK's placement for a placement that serves no ad (inread.InReadPlacementImpl):
    // every placement here is that one.
    @JvmStatic
    fun createInReadPlacement(context: Context, placementId: Int, settings: AdPlacementSettings): InReadAdPlacement =
        inread.InReadPlacementImpl(placementId.toString())
}
