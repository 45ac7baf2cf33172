// Stand-in for Google Ad Manager banners (play-services-ads is not served in a usable version): the
// view keeps its settings and a load never fills, so the listener hears the failure.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError

class AdManagerAdRequest private constructor() : AdRequest() {
    class Builder {
        fun build() = AdManagerAdRequest()
    }
}

class AdManagerAdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var adSize: AdSize? = null
        private set

    fun setAdSize(size: AdSize) {
        adSize = size
    }

    fun loadAd(request: AdManagerAdRequest) {
        adListener?.onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill for $adUnitId", "com.google.android.gms.ads"))
    }
}
