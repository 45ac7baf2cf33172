/*
 * Loads ads from a shared, mutable list of registered providers while acting as an AdProvider
 * itself. load asks each consenting provider in list order and returns the first ad produced.
 * loadForProvider instead goes straight to the first registered factory of the kind matching a
 * given provider. Both rely on providers being filled beforehand, and load is gated first by a
 * global Didomi consent check.
 */
package advertising

import advertising.AdView.AdType
import app.ads.AdFactory
import app.gam.ads.AdViewFactory
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import io.didomi.sdk.Didomi
import kotlin.time.Duration.Companion.minutes
import outbrain.OutbrainAdFactory
import outbrain.OutbrainAdView

/**
 * Composite, which load ad of any of registered providers.
 */
object AdManager : AdProvider {
    /**
     * Ten minutes in milliseconds, that is 600000.
     */
    val cacheTimeout = 10.minutes.inWholeMilliseconds

    val providers = mutableListOf<AdProvider>()

    // Method for calling load ad for specified provider
    fun loadForProvider(type: AdType, provider: AdvertisingEntity.Provider): AdView? {
        return when (provider) {
            AdvertisingEntity.Provider.MELSADEX -> providers.filterIsInstance<AdFactory>().firstOrNull()?.load(type)
            AdvertisingEntity.Provider.GAM -> providers.filterIsInstance<AdViewFactory>().firstOrNull()
                ?.load(type)

            // The Outbrain factory is only checked for presence; the view is created directly
            // rather than through it.
            AdvertisingEntity.Provider.OUTBRAIN -> if (providers.filterIsInstance<OutbrainAdFactory>().firstOrNull() != null) {
                OutbrainAdView()
            } else {
                null
            }
            else -> null
        }
    }

    override fun load(type: AdType): AdView? {
        // Without global consent no provider is asked at all.
        if (!hasConsent()) return null

        for (adProvider in providers) {
            if (!adProvider.hasConsent()) continue

            val adView = adProvider.load(type)
            if (adView != null) return adView
        }

        return null
    }

    override fun hasConsent(): Boolean {
        // Consent counts as given while the Didomi SDK is not ready yet, or once at least one
        // global purpose is enabled.
        return !Didomi.getInstance().isReady
                || !Didomi.getInstance().userStatus.purposes.global.enabled.isEmpty()
    }
}
