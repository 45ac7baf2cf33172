package app.gam.ads

import advertising.AdProvider
import advertising.AdView

/**
 * Consent is always reported as granted; no consent check happens here.
 */
object AdViewFactory : AdProvider {

    override fun hasConsent(): Boolean {
        return true
    }

    // IMU and NATIVE are shown in a GAM view, the others have no view
    override fun load(type: AdView.AdType): AdView? = when (type) {
        AdView.AdType.INTERSTITIAL -> InterstitialAdLoader()
        AdView.AdType.IMU, AdView.AdType.NATIVE -> GamAdView()
        else -> null
    }
}
