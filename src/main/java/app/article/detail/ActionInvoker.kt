/*
 * Implements a zero-argument function that produces one of six unrelated values, chosen by the
 * integer type given at construction. obj is cast to the class that branch expects, so a
 * mismatched pair throws ClassCastException. Each call recomputes its value. Two branches also
 * change state: the BufferedLists branch empties its extra buffer, and the last branch finishes
 * the profile screen.
 */
package app.article.detail

import app.article.ArticleBlockAdapter
import app.cache.strategy.CacheThenAsyncStrategy
import analytics.BatchAnalytics
import fr.priralin.kmm.core.CoreModule
import deferred.BufferedLists
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.city.SearchCityActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import kotlin.NoWhenBranchMatchedException

class ActionInvoker(@JvmField val obj: Any?, @JvmField val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        var result: Any? = null
        when (type) {
            0 -> {
                with(obj as ArticleDetailFragment) {
                    // Wires the fragment's click handlers into a new adapter; the CTA callback
                    // takes onAutoPromoPremiumClicked, while onCtaUrlClicked takes onCtaClicked.
                    result = ArticleBlockAdapter(
                        onRefreshClicked = this::onRefreshClicked,
                        onTopicClicked = this::onTopicClicked,
                        onCtaClicked = this::onAutoPromoPremiumClicked,
                        onAdvertisingClicked = this::onAdvertisingClicked,
                        onSubscribeClicked = this::onSubscribeClicked,
                        onLoginClicked = this::onLoginClicked,
                        onUrlClicked = this::onUrlClicked,
                        onCtaUrlClicked = this::onCtaClicked,
                    )
                }
            }

            1 -> {
                with(obj as CoreModule) {
                    result = CacheThenAsyncStrategy(cache)
                }
            }

            2 -> {
                with(obj as SearchCityActivity) {
                    // Yields false when the launching intent has no such extra.
                    result = intent.getBooleanExtra("SearchCityActivity.EXTRA_AS_A_MODAL", false)
                }
            }

            3 -> {
                with(obj as BufferedLists) {
                    // Calls every buffered producer and concatenates their lists in buffer order,
                    // e.g. producers returning [a] and [b, c] give [a, b, c]; the buffer is
                    // emptied only after all calls return, so a throwing producer leaves it
                    // intact.
                    result = extraBuffer.flatMap { it() }
                        .also {
                            extraBuffer = emptyList()
                        }
                }
            }

            4 -> {
                with(obj as BatchAnalytics) {
                    // Display event name by tracker ordinal, "batch" when there is none
                    val eventName = when (provider.ordinal) {
                        0 -> "page.display"
                        1, 2 -> null
                        3 -> "Debug"
                        4 -> "Crashlytics"
                        5 -> "Galrerel"
                        else -> throw NoWhenBranchMatchedException()
                    }
                    result = eventName ?: "batch"
                }
            }

            else -> {
                with(obj as ProfileActivity) {
                    // finish() returns Unit, so Unit becomes the result; the fade transition is
                    // set right after finishing.
                    result = finish()
                    overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out)
                }
            }
        }
        return result
    }

}
