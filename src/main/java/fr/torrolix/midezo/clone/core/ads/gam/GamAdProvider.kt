/*
 * Maps each ad format to a new Google Ad Manager ad object: interstitials get GamInterstitial,
 * banner and IMU share GamAdView, and native gets null.
 */
package fr.torrolix.midezo.clone.core.ads.gam

import fr.torrolix.midezo.clone.core.ads.Ad
import fr.torrolix.midezo.clone.core.ads.AdProvider

object GamAdProvider : AdProvider {
    override fun getAd(format: Ad.Format): Ad? {
        return when(format) {
            Ad.Format.INTERSTITIAL -> GamInterstitial()
            Ad.Format.BANNER -> GamAdView()
            Ad.Format.IMU -> GamAdView()
            Ad.Format.NATIVE -> null
        }
    }
}
