/*
 * Loads and shows a full-screen interstitial over an activity. attachTo stores the activity and
 * setOnStateChangeListener stores the callbacks. prepareAndShow then signals loading and requests
 * the ad through the activity's application context, routing results back through an
 * InterstitialCallback. Once the ad loads, that callback installs full-screen listeners for click,
 * dismiss and show failure. It then passes the ad to handleLoaded, which shows it only if the
 * activity is still reachable.
 */
package fr.torrolix.midezo.clone.core.ads.gam

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import fr.torrolix.midezo.clone.core.ads.Ad
import java.lang.ref.WeakReference

class GamInterstitial : Ad.Interstitial {

    private var activityRef: WeakReference<Activity>? = null

    private var errorCallback: ((Throwable) -> Unit)? = null
    private var dismissCallback: (() -> Unit)? = null
    private var loadingCallback: (() -> Unit)? = null
    private var finishedCallback: (() -> Unit)? = null
    private var clickCallback: ((AdvertisingEntity?) -> Unit)? = null


    override fun attachTo(activity: Activity): Ad {
        // Drops any previously attached activity before storing the new one.
        activityRef?.clear()
        activityRef = null

        activityRef = WeakReference(activity)
        return this
    }

    override fun prepareAndShow(): Ad {
        val adRequest = AdRequest.Builder().build()
        // The ad unit is fixed here, unlike GamAdView, which reads it from the params map.
        val adUnitId = "YOUR_GAM_AD_UNIT_ID"
        // Throws when attachTo was never called or the activity has been collected.
        activityRef?.get()?.let { activity ->
            loadingCallback?.invoke()
            InterstitialAd.load(
                activity.applicationContext,
                adUnitId,
                adRequest,
                InterstitialCallback(
                    this@GamInterstitial::handleError,
                    { dismissCallback?.invoke() },
                    clickCallback,
                    this@GamInterstitial::handleLoaded
                )
            )
        }
            ?: throw IllegalStateException("requires activity to show an interstitial ad")
        return this
    }

    private fun handleError(t: Throwable) {
        errorCallback?.invoke(t)
    }

    private fun handleLoaded(advert: InterstitialAd) {
        // If the activity was collected while loading, the ad is never shown and finished never
        // fires.
        activityRef?.get()?.let {
            advert.show(it)
            // Finished fires right after show is requested, before the user dismisses the ad.
            finishedCallback?.invoke()
        }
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

    /**
     * Bridges the SDK load callback to plain function callbacks. Only loadedCallback is required.
     */
    class InterstitialCallback(
        private val errorCallback: ((Throwable) -> Unit)? = null,
        private val dismissCallback: (() -> Unit)? = null,
        private val clickCallback: ((AdvertisingEntity?) -> Unit)? = null,
        private val loadedCallback: (InterstitialAd) -> Unit
    ) : InterstitialAdLoadCallback() {

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            errorCallback?.invoke(GamError(loadAdError))
        }

        override fun onAdLoaded(interstitial: InterstitialAd) {
            super.onAdLoaded(interstitial)
            // The listener is set before loadedCallback runs, so events from the show call are
            // captured.
            interstitial.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    clickCallback?.invoke(null)
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    dismissCallback?.invoke()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    errorCallback?.invoke(GamError(adError))
                }
            }
            loadedCallback(interstitial)
        }
    }
}
