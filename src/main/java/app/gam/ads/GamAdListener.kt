/*
 * Bridges ad SDK events to the handler fields of a GamAdView, reading them at event time so
 * handlers set later still apply and unset ones are skipped.
 */
package app.gam.ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class GamAdListener( val owner: GamAdView) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        owner.onAdClicked?.invoke(null)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        owner.onAdClosed?.invoke()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        owner.onLoadError?.invoke(AdLoadException(error))
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        owner.onAdLoaded?.invoke()
    }

}
