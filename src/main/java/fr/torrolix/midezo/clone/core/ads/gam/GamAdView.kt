/*
 * Wraps an AdManagerAdView as a banner ad driven by three calls in order. attachTo stores the view
 * and sets its ad unit and size. setOnStateChangeListener stores the callbacks. prepareAndShow
 * installs an SDK listener that forwards events to those callbacks, then starts the load. The
 * companion bind extension creates the view inside a layout binding and runs the three calls as
 * one chain.
 */
package fr.torrolix.midezo.clone.core.ads.gam

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import fr.torrolix.midezo.clone.core.ads.Ad
import fr.torrolix.midezo.clone.databinding.AdvertisingLayoutBinding
import java.lang.ref.WeakReference

class GamAdView : Ad.Banner {

    /**
     * Held weakly so this object does not keep the view alive; once the view is collected,
     * prepareAndShow throws.
     */
    private  var viewRef: WeakReference<AdManagerAdView>? = null

    private var errorCallback: ((Throwable) -> Unit)? = null
    private var dismissCallback: (() -> Unit)? = null
    private var loadingCallback: (() -> Unit)? = null
    private var finishedCallback: (() -> Unit)? = null
    private var clickCallback: ((AdvertisingEntity?) -> Unit)? = null

    override fun attachTo(parentView: View, params: Map<String, String>?): Ad? {
        val admView = parentView as? AdManagerAdView
        // A null return lets callers chaining with ?. skip the listener and show steps.
        if(admView == null) { return null }
        viewRef = WeakReference(admView)

        // Takes the adUnitId entry, or the fixed default string when the map or the key is
        // missing.
        val adUnitId = params?.get("adUnitId") ?: "YOUR_GAM_AD_UNIT_ID"

        // Every format routed to this class gets the medium rectangle size, banner included.
        val adSize = AdSize.MEDIUM_RECTANGLE

        viewRef?.get()?.apply {
            adUnitId?.let { this.adUnitId = it }
            setAdSize(adSize)
        }

        return this
    }

    override fun prepareAndShow(): Ad {
        // Throws when attachTo was never called, was given a non-AdManagerAdView, or the view has
        // been collected.
        viewRef?.get()?.let { view ->
            view.adListener = object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    // Clicks carry no entity, so the callback always receives null here.
                    clickCallback?.invoke(null)
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    dismissCallback?.invoke()
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // The SDK error is wrapped so callbacks receive a Throwable.
                    errorCallback?.invoke(GamError(adError))
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // Finished fires once the banner has loaded, not when it is closed.
                    finishedCallback?.invoke()
                }
            }
            view.loadAd(AdManagerAdRequest.Builder().build())
        }
            ?: throw IllegalStateException("requires view to show an ad")
        return this
    }

    override fun setOnStateChangeListener(
        onFinished: (() -> Unit)?,
        onLoading: (() -> Unit)?,
        onError: ((Throwable) -> Unit)?,
        onDismiss: (() -> Unit)?,
        onClick: ((AdvertisingEntity?) -> Unit)?,
    ): Ad {
        errorCallback = onError
        dismissCallback = onDismiss
        loadingCallback = onLoading
        finishedCallback = onFinished
        clickCallback = onClick
        return this
    }

    companion object {
        fun AdvertisingLayoutBinding.bind(
            ad: GamAdView,
            advertising: AdvertisingEntity,
            onAdvertisingClicked: (AdvertisingEntity?) -> Unit
        ) {
            // Each call creates a new view and adds it to the binding root.
            val adView = AdManagerAdView(root.context).also {
                root.addView(it)
            }
            // Falls back to the placeholder when the ad cannot be attached
            ad.let {
                it.attachTo(
                    adView, mapOf(
                        "adUnitId" to (advertising.gamAdUnitId
                            ?: "YOUR_GAM_AD_UNIT_ID")
                    )
                )?.setOnStateChangeListener(
                    onFinished = AdvertisingFinishedHandler(advertising),
                    onLoading = AdvertisingLoadingHandler(advertising),
                    onError = AdvertisingErrorHandler(advertising, this@bind),
                    onDismiss = AdvertisingDismissHandler(advertising),
                    onClick = AdvertisingClickHandler(onAdvertisingClicked, advertising),
                )?.prepareAndShow()
            } ?: gamAdPlaceholder.root.apply {
                // Shows the placeholder view.
                visibility = View.VISIBLE
            }
        }
    }
}
