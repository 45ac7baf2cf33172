/*
 * Routes a callback by kind: 0 shows an interstitial, and any other kind hands target and list
 * onward and returns that result.
 */
package app.gam.ads

import com.google.android.gms.ads.interstitial.InterstitialAd
import io.fenteno.ext.ProductsListener
import io.fenteno.ext.Fenteno

class DispatchCallback(val target : Any?, val kind : Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Wrong argument types throw ClassCastException; nothing is shown if the attached
                // activity is already gone.
                val ad = p1 as InterstitialAd
                (target as InterstitialAdLoader).activityRef?.get()?.let {
                    ad.show(it)
                }
                Unit
            }

            else -> Fenteno.g(target as ProductsListener, p1 as List<Nothing>)
        }
    }
}
