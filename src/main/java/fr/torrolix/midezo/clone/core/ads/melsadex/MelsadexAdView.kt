/*
 * Requests an in-read ad from the Melsadex SDK and places what it returns inside a caller-supplied
 * ViewGroup. bind does the work: it builds placement and request settings, and its listener sends
 * each SDK callback through attachToParent, which resizes the parent from an AdRatio and adds any
 * returned view, then reports to the onSuccess or onFail lambdas. The Ad.Native methods only
 * return the instance, so results reach callers only through those lambdas.
 */
package fr.torrolix.midezo.clone.core.ads.melsadex

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import com.midezo.kmm.logic.advertising.AdvertisingEntity

import fr.torrolix.midezo.clone.BuildConfig
import fr.torrolix.midezo.clone.core.ads.Ad
import fr.torrolix.midezo.clone.core.log.Logger
import fr.priralin.kmm.core.log.SharedLogger

import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.AdRatio
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.InReadAdViewListener
import tv.melsadex.sdk.MelsadexSDK
import tv.melsadex.sdk.VideoPlaybackListener
import tv.melsadex.sdk.renderer.InReadAdView

internal class MelsadexAdView : Ad.Native {

    /**
     * Ratio and view are handled independently, so a ratio-only update such as onAdRatioUpdate
     * resizes the parent without adding a second view.
     */
    private fun attachToParent(parent: ViewGroup, adView: View?, ratio: AdRatio?) {
        ratio?.let {
            val layoutParams = parent.layoutParams
            // Height comes from the parent's current measured width, which is 0 until the parent
            // has been measured; the width itself is left unchanged.
            layoutParams.height = ratio.calculateHeight(parent.measuredWidth)
            Logger.info("[MELSADEX] received adRatio to add ${layoutParams.height}")
            // Assigning the params back is what makes the view apply the new height and request a
            // layout.
            parent.layoutParams = layoutParams
        }


        adView?.let {
            Logger.info("[MELSADEX] received view to add")
            // The parent is made visible only here; nothing in this class hides it again on
            // failure.
            parent.visibility = View.VISIBLE
            parent.addView(it)
        }
    }
    fun bind(
        parentView: ViewGroup,
        pageSlotUrl: String?,
        adId: Int,
        onSuccess: () -> Unit,
        onFail: () -> Unit
    ) {
        val adPlacementSettings = AdPlacementSettings.Builder()
            .build()
        // Built with the application context rather than the parent's own context.
        val inReadPlacement =
            MelsadexSDK.createInReadPlacement(
                parentView.context.applicationContext,
                adId,
                adPlacementSettings
            )

        // Validation mode is switched on only when the build flag is set, and a null pageSlotUrl
        // is passed as an empty string.
        val melsadexAdRequestSettings =
            AdRequestSettings.Builder()
                .apply { if (BuildConfig.MELSADEX_VALIDATION_ENABLED) enableValidationMode() }
                .pageSlotUrl(pageSlotUrl ?: "")
                .build()
        SharedLogger.debug("[MELSADEX] AdRequestSettings")
        inReadPlacement.requestAd(
            melsadexAdRequestSettings,
            object : InReadAdViewListener {
                // onSuccess can fire several times per request: a tracker view, then a received
                // ad, then a ratio update would call it three times.
                override fun adOpportunityTrackerView(view: AdOpportunityTrackerView) {
                    SharedLogger.debug("[MELSADEX] adOpportunityTrackerView")
                    attachToParent(parentView, view, null)
                    onSuccess()
                }

                override fun onAdReceived(view: InReadAdView, ratio: AdRatio) {
                    SharedLogger.debug("[MELSADEX] onAdReceived")
                    attachToParent(parentView, view, ratio)
                    onSuccess()
                }

                override fun onAdRatioUpdate(ratio: AdRatio) {
                    attachToParent(parentView, null, ratio)
                    onSuccess()
                }

                override fun onAdClicked() {}
                override fun onAdImpression() {}
                override fun onAdError(errorCode: Int, errorDescription: String) {
                    SharedLogger.error("[MELSADEX] onAdError ${errorCode}, ${errorDescription}")
                    // Failure is posted to the main looper here, while onFailToReceiveAd calls
                    // onFail directly on whatever thread the SDK uses.
                    Handler(Looper.getMainLooper()).post { onFail() }
                }

                override fun onFailToReceiveAd(reason: String) {
                    SharedLogger.error("[MELSADEX] onFailToReceiveAd $reason")
                    onFail()
                }
                override fun onAdExpandedToFullscreen() {}
                override fun onAdCollapsedFromFullscreen() {}
                override fun onAdClosed() {}
            },
            object : VideoPlaybackListener {
                override fun onVideoPlay() {
                    SharedLogger.debug("PlaybackEvent :: play")
                }

                override fun onVideoPause() {
                    SharedLogger.debug("PlaybackEvent :: pause")
                }

                override fun onVideoComplete() {
                    SharedLogger.debug("PlaybackEvent :: complete")
                }
            }
        )
    }

    override fun attachTo(parentView: View, params: Map<String, String>?): Ad {
        return this
    }

    override fun prepareAndShow(): Ad {
        return this
    }

    /**
     * The listeners are discarded; callers learn of results only through bind's callbacks.
     */
    override fun setOnStateChangeListener(
        onFinished: (() -> Unit)?,
        onLoading: (() -> Unit)?,
        onError: ((Throwable) -> Unit)?,
        onDismiss: (() -> Unit)?,
        onClick: ((AdvertisingEntity) -> Unit)?
    ): Ad {
        return this
    }
}
