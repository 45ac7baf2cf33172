/*
 * Runs one of five lazy computations chosen by the constructor integer, casting t to the type that
 * branch needs: a skip-enabled intent flag, a NoCacheStrategy over the module cache, a search
 * adapter wired with two updaters from the activity, a child view lookup, or a screen name for the
 * tracker provider. A mismatched t fails with ClassCastException only at invoke time.
 */
package authentication

import analytics.GalrerelAnalytics
import app.cache.strategy.NoCacheStrategy
import views.ViewFinder
import fr.priralin.kmm.core.CoreModule
import app.article.detail.CityListUpdater
import app.article.detail.StateUpdater
import ui.search.SearchResultAdapter
import app.view.ViewRegistry
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity
import fr.torrolix.midezo.clone.ui.city.SearchCityActivity

class SwitchedThunk(private val t: Any?, private val switch: Int) : Function0<Any?> {
    override fun invoke() = when (switch) {
        0 -> (t as AuthenticationActivity).intent
            .getBooleanExtra("AuthenticationActivity.EXTRA_SKIP_ENABLED", false)

        1 -> NoCacheStrategy((t as CoreModule).cache)

        2 -> {
            val activity = t as SearchCityActivity
            SearchResultAdapter(
                citiesUpdater = StateUpdater(activity, 2),
                cityLoader = CityListUpdater(activity, 1)
            )
        }

        3 -> ViewFinder.findChildViewById(t as ViewRegistry.Entry)

        // Screen name for the tracker, "galrerel" when the tracker has none
        else -> when ((t as GalrerelAnalytics).provider.ordinal) {
            0 -> "page.display"
            // Ordinals 1 and 2 give null, so the elvis below returns "galrerel" for them.
            1, 2 -> null
            3 -> "Debug"
            4 -> "Crashlytics"
            5 -> "Galrerel"
            else -> throw NoWhenBranchMatchedException()
        } ?: "galrerel"
    }
}
