package fr.torrolix.midezo.clone.core.ads.melsadex

import fr.torrolix.midezo.clone.core.ads.Ad
import fr.torrolix.midezo.clone.core.ads.AdProvider

object MelsadexAdProvider : AdProvider {
    /**
     * Melsadex serves no interstitials, so that format yields null.
     */
    override fun getAd(format: Ad.Format): Ad? {
        return when (format) {
            Ad.Format.IMU, Ad.Format.NATIVE, Ad.Format.BANNER -> MelsadexAdView()
            Ad.Format.INTERSTITIAL -> null
        }
    }
}
