/*
 * Keeps what one full-screen ad needs: a weak reference to the activity it may show on, plus a
 * failure callback and a dismissal callback. InterstitialLoadCallback maps SDK load results onto
 * its three lambdas and gives each loaded ad an InterstitialContentCallback, so show failures and
 * dismissal come back through the same onLoadError and onDismissed.
 */
package app.gam.ads

import android.app.Activity
import advertising.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.lang.ref.WeakReference
import ui.base.BaseActivity

class InterstitialAdLoader : AdView.AdViewLoader {
    var activityRef: WeakReference<Activity>? = null
    /**
     * Told of a load or show failure; adLoader is told when the shown ad is dismissed.
     */
    var callbacks : ((Throwable?) -> Unit)? = null
    var adLoader : (() -> Unit)? = null
    override fun attach(activity: BaseActivity): InterstitialAdLoader {
        activityRef?.clear()
        activityRef = null
        activityRef = WeakReference(activity)
        return this
    }

    /**
     * Shows the loaded ad, but only while the attached activity is still reachable.
     */
    fun onAdLoaded(ad: InterstitialAd) {
        activityRef?.get()?.let { ad.show(it) }
    }

    fun onAdFailedToLoad(error: Throwable?) {
        // The activity is dropped before reporting, so a later onAdLoaded shows nothing until
        // attach runs again.
        activityRef?.clear()
        activityRef = null
        callbacks?.invoke(error)
    }

    fun onAdDismissed() {
        adLoader?.invoke()
    }

    class InterstitialLoadCallback(
        val onLoadError: ((Throwable) -> Unit)?,
        val onDismissed: (() -> Unit)?,
        val onLoaded: (InterstitialAd) -> Unit
    ) : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            onLoadError?.invoke(AdLoadException(error))
        }

        override fun onAdLoaded(ad: InterstitialAd) {
            super.onAdLoaded(ad)
            // This is set before onLoaded, so a show started there already reports dismissal and
            // failure.
            ad.fullScreenContentCallback = InterstitialContentCallback(this)
            onLoaded.invoke(ad)
        }
    }


}
