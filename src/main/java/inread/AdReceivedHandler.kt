/*
 * Delivers a loaded in-read ad to the registered listener as a suspend receiver function.
 * View-style listeners get a newly created view bound to the ad, and any other listener gets the
 * ad model. Both paths register the tracker view as a friendly view and track "p25" before the
 * callback runs, so tracking happens even if no callback matches.
 */
package inread

import melsadex.ad.InReadAd
import tracking.Tracker
import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.InReadAdBaseListener
import tv.melsadex.sdk.InReadAdListener
import tv.melsadex.sdk.InReadAdModelListener
import tv.melsadex.sdk.InReadAdViewListener
import tv.melsadex.sdk.renderer.InReadAdViewFactory
import ud.D_2

internal class AdReceivedHandler(private val listener: InReadAdBaseListener<*>,
                                 private val adData: InReadAdData,
                                 private val ad: InReadAd,
                                 private val trackerView: AdOpportunityTrackerView,
                                 private val tracker: Tracker) : suspend D_2.() -> Unit? {
    override suspend operator fun invoke(scope: D_2): Unit? {

        // Only InReadAdListener and InReadAdViewListener take the view path; every other listener
        // type falls to MODEL.
        val listenerType = if (listener is InReadAdListener || listener is InReadAdViewListener) InReadAdData.ListenerType.VIEW
        else InReadAdData.ListenerType.MODEL

        return when (listenerType) {
            InReadAdData.ListenerType.VIEW -> {
                val inReadAdView = InReadAdViewFactory.createInReadAdView(adData.context)
                inReadAdView.bind(ad)
                // The view is created and bound before the ad is tracked, so the callback always
                // receives a fully bound view.
                ad.addFriendlyView(trackerView)
                tracker.track("p25")
                (listener as? InReadAdListener)?.onAdReceived(inReadAdView, ad.ratio)
                (listener as? InReadAdViewListener)?.onAdReceived(inReadAdView, ad.ratio)
            }
            // A listener on this path that is not an InReadAdModelListener gets no callback,
            // though "p25" is still tracked.
            InReadAdData.ListenerType.MODEL -> {
                ad.addFriendlyView(trackerView)
                tracker.track("p25")
                (listener as? InReadAdModelListener)?.onAdReceived(ad, ad.ratio)
            }
        }
    }
}
