/*
 * Relays full-screen events to the owning load callback. Dismissal goes to onDismissed, and a show
 * failure, wrapped in AdLoadException, goes to the same onLoadError as load failures; clicks only
 * reach the base class.
 */
package app.gam.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialContentCallback(private val owner: InterstitialAdLoader.InterstitialLoadCallback) :
    FullScreenContentCallback() {
    override fun onAdClicked() {
        super.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        owner.onDismissed?.invoke()
    }


    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        super.onAdFailedToShowFullScreenContent(error)
        owner.onLoadError?.invoke(AdLoadException(error))
    }
}
