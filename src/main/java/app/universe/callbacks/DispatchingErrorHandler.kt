/*
 * Routes a Throwable to one of three handlers chosen by kind. Kind 0 reports it to the activity
 * view model's error sink. Kind 1 drops the interstitial loader's activity before passing the
 * error on. Any other kind delegates to Fenteno.
 */
package app.universe.callbacks

import app.gam.ads.InterstitialAdLoader
import fr.torrolix.midezo.clone.ui.universe.UniverseActivity
import io.fenteno.ext.Fenteno
import io.fenteno.ext.SubscriptionsListener

class DispatchingErrorHandler(private val target: Any, private val kind: Int) : Function1<Throwable, Any?> {
    override fun invoke(p1: Throwable): Any? {
        when (kind) {
            // UniverseActivity view model: forwards the error
            0 -> {
                val error = p1
                (target as UniverseActivity.UniverseViewModel).mutableErrors.report(error)
                return Unit
            }
            // InterstitialAdLoader: releases the activity and notifies the callback
            1 -> {
                val loader = target as InterstitialAdLoader
                val error: Throwable? = p1
                // The reference is cleared and the field nulled before the callback runs, so the
                // loader holds no activity while the callback handles the error; a null callbacks
                // is skipped.
                loader.activityRef?.clear()
                loader.activityRef = null
                loader.callbacks?.invoke(error)
                return Unit
            }
            else -> return Fenteno.d(target as SubscriptionsListener, p1)
        }
    }
}
