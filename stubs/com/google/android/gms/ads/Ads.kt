// Stand-in for Google Mobile Ads (play-services-ads is not served in a usable version): only the
// members this app calls. No ad is ever served: every load ends in the failure callback.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String, val cause: AdError? = null) {
    override fun toString() = "AdError[$code] $message ($domain)"
}

class LoadAdError(code: Int, message: String, domain: String, cause: AdError? = null) : AdError(code, message, domain, cause)

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}

open class AdRequest protected constructor() {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdLoaded() {}
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
}
