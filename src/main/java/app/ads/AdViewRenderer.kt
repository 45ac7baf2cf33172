/*
 * Requests in-read ads from the Melsadex SDK and places them into a container view. bind creates a
 * placement and passes an InReadAdBridge as the request listener. The bridge then calls attachAd
 * back with the tracker view, the ad view or a ratio update, and each of these may resize or fill
 * the container.
 */
package app.ads

import advertising.AdView
import android.view.View
import android.view.ViewGroup
import app.logging.AppLogger
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.AdRatio
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.MelsadexSDK

class AdViewRenderer : AdView {

    /**
     * Requests an in-read ad for placement adId into parentView. onSuccess can run several times:
     * for the tracker view, the ad, and each ratio update.
     */
    fun bind(parentView: ViewGroup, pageSlotUrl: String?, adId: Int, onSuccess: () -> Unit, onFail: () -> Unit) {
        val placement = MelsadexSDK.createInReadPlacement(
            parentView.context.applicationContext, adId, AdPlacementSettings.Builder().build()
        )
        // A null page slot URL is sent as an empty string.
        placement.requestAd(
            AdRequestSettings.Builder().pageSlotUrl(pageSlotUrl ?: "").build(),
            InReadAdBridge(this, parentView, onSuccess, onFail),
            null,
        )
    }

    companion object {
        @JvmStatic
        fun attachAd(
            ad: AdViewRenderer,
            container: ViewGroup,
            view: View?,
            adRatio: AdRatio?,
        ) {
            if (adRatio != null) {
                val layoutParams = container.layoutParams
                // The height comes from the container's current measured width, which is 0 before
                // the first layout pass.
                layoutParams.height = adRatio.calculateHeight(container.measuredWidth)
                AppLogger.debug("[MELSADEX] received adRatio to add " + layoutParams.height)
                // Reassigning layoutParams requests a new layout with the new height.
                container.layoutParams = layoutParams
            }
            // Views are appended without checks, so the tracker view and a received ad both end up
            // as children.
            if (view != null) {
                AppLogger.debug("[MELSADEX] received view to add")
                container.visibility = View.VISIBLE
                container.addView(view)
            }
        }
    }
}
