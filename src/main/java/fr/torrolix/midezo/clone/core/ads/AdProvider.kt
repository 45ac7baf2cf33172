/*
 * Ad source contract; showing ads is gated by the debug ads switch unless overridden.
 */
package fr.torrolix.midezo.clone.core.ads

import fr.torrolix.midezo.clone.ui.debug.DebugSettings

interface AdProvider {
    fun getAd(format: Ad.Format): Ad?

    val shouldShowAd: Boolean
        get() = DebugSettings.adsEnabled
}
