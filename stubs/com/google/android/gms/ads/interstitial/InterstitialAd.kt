// Stand-in for Google Mobile Ads interstitials (play-services-ads is not served in a usable
// version): a load never fills, so the callback hears the failure.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class InterstitialAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /** Nothing to show: the content callback hears the failure. */
    fun show(activity: Activity) {
        fullScreenContentCallback?.onAdFailedToShowFullScreenContent(AdError(0, "No ad to show", "com.google.android.gms.ads"))
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            callback.onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill for $adUnitId", "com.google.android.gms.ads"))
        }
    }
}
