/*
 * Handles a failed ad load: logs the error with its advertising and makes the binding's error view
 * visible, leaving the ad container untouched.
 */
package app.gam.ads

import android.view.View
import app.logging.AppLogger
import app.ui.binding2.AdBinding
import com.midezo.kmm.logic.advertising.AdvertisingEntity

class AdLoadErrorHandler(
    private val advertising: AdvertisingEntity,
    private val binding: AdBinding
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        AppLogger.error("[GamAdView] Error while loading ad $advertising", error)
        binding.errorBinding.root.visibility = View.VISIBLE
    }
}
