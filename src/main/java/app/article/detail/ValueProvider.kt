/*
 * Returns one of five values selected by the integer type, with each branch returning directly
 * after casting obj. It can build a scroll listener, an async-or-cache strategy or a city-search
 * view model, or read a tracker's display event name or the start tab from a main activity's
 * intent.
 */
package app.article.detail

import android.os.Build
import app.cache.strategy.AsyncOrCacheStrategy
import app.citysearch.SearchCityViewModel
import analytics.Tracker
import fr.priralin.kmm.core.CoreModule
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.city.SearchCityActivity
import kotlin.NoWhenBranchMatchedException

class ValueProvider(@JvmField val obj: Any?, @JvmField val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                with(obj as ArticleDetailFragment) {
                    // Requires the fragment's binding to be set; the !! throws
                    // NullPointerException when it is null.
                    return ArticleDetailFragment.ScrollPositionListener(binding!!.scrollView)
                }
            }

            1 -> {
                with(obj as CoreModule) {
                    return AsyncOrCacheStrategy(cache)
                }
            }

            2 -> {
                return SearchCityViewModel(obj as SearchCityActivity)
            }

            3 -> {
                with(obj as Tracker) {
                    // Display event name by tracker ordinal; a tracker without one is an error
                    val eventName = when (trackerType.ordinal) {
                        0 -> "page.display"
                        1, 2 -> null
                        3 -> "Debug"
                        4 -> "Crashlytics"
                        5 -> "Galrerel"
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // Ordinals 1 and 2 reach this throw, unlike the BatchAnalytics branch in
                    // ActionInvoker, which falls back to "batch".
                    return eventName ?: throw IllegalStateException("Tracker $trackerType has no display event name")
                }
            }

            else -> {
                with(obj as MainActivity) {
                    // Returns null when the extra is missing; on older versions an extra of
                    // another type also becomes null.
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getSerializableExtra("MainActivity.EXTRA_START_ON", MainActivity.Tab::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getSerializableExtra("MainActivity.EXTRA_START_ON") as? MainActivity.Tab
                    }
                }
            }
        }

    }

}
