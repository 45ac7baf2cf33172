package app.gam.ads

import android.app.Activity
import app.article.binders.LambdaFunction0
import app.profile.ProfileCallback
import app.universe.callbacks.DispatchingErrorHandler
import advertising.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.lang.ref.WeakReference
import ui.base.BaseActivity

class InterstitialAdLoader : AdView.AdViewLoader {
    var activityRef: WeakReference<Activity>? = null
    var callbacks : ProfileCallback? = null
    var adLoader : LambdaFunction0? = null
    override fun attach(activity: BaseActivity): InterstitialAdLoader {
        // The previous activity is dropped before the new one is held weakly, so this loader never
        // keeps a destroyed activity alive.
        activityRef?.clear()
        activityRef = null
        activityRef = WeakReference(activity)
        return this
    }

    class InterstitialLoadCallback(
        val onLoadError: DispatchingErrorHandler?,
        val onDismissed: DismissCallback?,
        val onLoaded: DispatchCallback
    ) : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(p0: LoadAdError) {
            onLoadError?.invoke(AdLoadException(p0))
        }

        override fun onAdLoaded(p0: InterstitialAd) {
            super.onAdLoaded(p0)
            // The content callback is set before onLoaded runs, because onLoaded may show the ad
            // at once.
            p0.fullScreenContentCallback = InterstitialContentCallback(this)
            onLoaded.invoke(p0)
        }
    }


}
