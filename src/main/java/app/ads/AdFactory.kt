/*
 * Supplies ad views by type: banners yield null, every other listed type a new renderer; consent
 * always reports granted.
 */
package app.ads

import advertising.AdProvider
import advertising.AdView
import advertising.AdView.AdType

object AdFactory : AdProvider {
    override fun load(type: AdType): AdView? {
        return when (type) {
            AdType.BANNER -> null
            AdType.IMU, AdType.NATIVE, AdType.REWARDED, AdType.INTERSTITIAL -> AdViewRenderer()
        }
    }

    override fun hasConsent(): Boolean = true
}
