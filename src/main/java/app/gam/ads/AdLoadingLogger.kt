/*
 * A no-argument callback that writes a debug log line naming the advertising being loaded.
 */
package app.gam.ads

import app.logging.AppLogger
import com.midezo.kmm.logic.advertising.AdvertisingEntity

class AdLoadingLogger(private val advertising: AdvertisingEntity) : () -> Unit {
    override fun invoke() {
        AppLogger.debug("[GamAdView] Ad loading $advertising")
    }
}
