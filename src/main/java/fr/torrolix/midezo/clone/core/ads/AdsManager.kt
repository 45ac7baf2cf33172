/*
 * Singleton that sends ad requests to registered providers and decides when an interstitial may
 * appear. A request goes either to the first willing provider or to the provider matching a given
 * enum value. Interstitial spacing is kept in the ADS_PREFERENCES shared preferences. Lifecycle
 * callbacks set background and foreground flags, shouldShowInterstitial consumes them, and
 * didShowInterstitial records the display time and clears them.
 */
package fr.torrolix.midezo.clone.core.ads

import android.content.Context
import android.content.SharedPreferences

import com.midezo.kmm.logic.advertising.AdvertisingEntity

import fr.torrolix.midezo.clone.core.ads.gam.GamAdProvider
import fr.torrolix.midezo.clone.core.ads.outbrain.OutbrainAdProvider
import fr.torrolix.midezo.clone.core.ads.melsadex.MelsadexAdProvider
import fr.torrolix.midezo.clone.core.consent.ConsentUtils
import fr.torrolix.midezo.clone.utils.isTalkBackOn

import kotlin.time.Duration.Companion.minutes
import kotlin.time.ExperimentalTime

import kotlinx.datetime.Clock

object AdsManager : AdProvider {
    /**
     * Minimum gap between interstitials: 10 minutes, which is 600000 ms.
     */
    private val INTERSTITIAL_INTERVAL_MS = 10.minutes.inWholeMilliseconds

    /**
     * Append-only and duplicates are kept; entries stay in the order addAdProviders received them.
     */
    val adProviders = ArrayList<AdProvider>()

    fun addAdProviders(vararg adProviders: AdProvider) {
        this.adProviders.addAll(adProviders)
    }

    @OptIn(ExperimentalTime::class)
    fun didShowInterstitial(context: Context) {
        context
            .getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE)
            .edit()
            .putLong("LAST_INTERSTITIAL_DISPLAY", Clock.System.now().toEpochMilliseconds())
            .putBoolean("DID_GO_IN_BACKGROUND", false)
            .putBoolean("DID_GO_IN_FOREGROUND", false)
            .apply()
    }

    /**
     * Tries providers in registration order and returns the first non-null ad from a provider
     * whose own gate is open; returns null when the manager's gate is closed or no provider gives
     * an ad.
     */
    override fun getAd(format: Ad.Format): Ad? =
        if (shouldShowAd) {
            adProviders.firstNotNullOfOrNull { adProvider ->
                if (adProvider.shouldShowAd) adProvider.getAd(format) else null
            }
        } else null

    /**
     * Uses only the first registered provider of the class matching the enum value. Any other enum
     * value, a missing provider or a closed provider gate gives null. The manager's own consent
     * gate is not checked on this path.
     */
    fun getAdFromProvider(format: Ad.Format, provider: AdvertisingEntity.Provider): Ad? =
        when (provider) {
            AdvertisingEntity.Provider.GAM -> adProviders
                .filterIsInstance<GamAdProvider>()
                .firstOrNull()
                ?.takeIf { it.shouldShowAd }
                ?.getAd(format = format)

            AdvertisingEntity.Provider.OUTBRAIN -> adProviders
                .filterIsInstance<OutbrainAdProvider>()
                .firstOrNull()
                ?.takeIf { it.shouldShowAd }
                ?.getAd(format = format)

            AdvertisingEntity.Provider.MELSADEX -> adProviders
                .filterIsInstance<MelsadexAdProvider>()
                .firstOrNull()
                ?.takeIf { it.shouldShowAd }
                ?.getAd(format = format)

            else -> null
        }

    /**
     * Both the debug switch inherited from AdProvider and consent for the required purposes must
     * hold.
     */
    override val shouldShowAd: Boolean
        get() = super.shouldShowAd && ConsentUtils.hasConsentForPurposes()

    fun setGoneToBackground(context: Context) {
        context
            .getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("DID_GO_IN_BACKGROUND", true)
            .apply()
    }

    fun setGoneToForeground(context: Context) {
        context
            .getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("DID_GO_IN_FOREGROUND", true)
            .apply()
    }

    /**
     * Returns true at most once per background and foreground cycle. Both flags must be set, and
     * they are reset immediately whatever the result, so a failed check waits for the next cycle.
     */
    @OptIn(ExperimentalTime::class)
    fun shouldShowInterstitial(context: Context): Boolean {
        if (!shouldShowAd) return false
        // When ads are gated off or TalkBack is on, the method returns early and the flags are
        // left as they are.
        if (context.isTalkBackOn()) return false
        val preferences: SharedPreferences = context.getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE)
        val didComeFromBackground =
            preferences.getBoolean("DID_GO_IN_BACKGROUND", false)
        val didComeFromForeground =
            preferences.getBoolean("DID_GO_IN_FOREGROUND", false)

        // The flags live in preferences, so a cycle recorded before the process restarted still
        // counts here.
        if (didComeFromBackground && didComeFromForeground) {
            preferences
                .edit()
                .putBoolean("DID_GO_IN_BACKGROUND", false)
                .putBoolean("DID_GO_IN_FOREGROUND", false)
                .apply()

            // A missing timestamp defaults to -1, so the first check ever sees a gap of now plus 1
            // ms and passes. If the last display was 4 minutes ago, the gap is 240000 ms and the
            // check fails.
            val wasIntervalElapsed = (Clock.System.now().toEpochMilliseconds() -
                    context.getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE)
                        .getLong("LAST_INTERSTITIAL_DISPLAY", -1) >
                    INTERSTITIAL_INTERVAL_MS)
            if (!wasIntervalElapsed) {
                context
                    .getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("DID_GO_IN_BACKGROUND", false)
                    .putBoolean("DID_GO_IN_FOREGROUND", false)
                    .apply()

            }
            return wasIntervalElapsed
        }
        return false
    }
}
