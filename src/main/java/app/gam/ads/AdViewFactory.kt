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

    // AdType ordinals: 0 is INTERSTITIAL, 1 and 2 are shown in a GAM view, the others have no view
    override fun load(type: AdView.AdType): AdView? = when (type.ordinal) {
        0 -> InterstitialAdLoader()
        1, 2 -> GamAdView()
        else -> null
    }
}
