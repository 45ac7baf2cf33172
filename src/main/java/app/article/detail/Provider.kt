/*
 * Supplies on demand one of four values picked by the integer type, casting obj to the class that
 * branch needs. It can read a fragment's opening source, build a cache-or-async strategy from a
 * core module's cache, drain a buffered list, or read an edition flag.
 */
package app.article.detail

import analytics.Tracker
import android.os.Build
import fr.priralin.kmm.core.CoreModule
import app.cache.strategy.CacheOrAsyncStrategy
import deferred.BufferedLists
import kiosk.edition.EditionFragment

class Provider(@JvmField val obj: Any?, @JvmField val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        var result: Any? = null
        when (type) {
            0 -> {
                with(obj as ArticleDetailFragment) {
                    val arguments = requireArguments()
                    // From API 33 the typed getSerializable is used; older versions use the
                    // untyped call, and the as? cast turns a value of another type into null.
                    val source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arguments.getSerializable(
                            "ArticleDetailFragment.EXTRA_OPENING_SOURCE",
                            Tracker.OpeningSource::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        arguments.getSerializable("ArticleDetailFragment.EXTRA_OPENING_SOURCE") as? Tracker.OpeningSource
                    }
                    // A missing source defaults to APP.
                    result = source ?: Tracker.OpeningSource.APP
                }
            }

            1 -> {
                with(obj as CoreModule) {
                    result = CacheOrAsyncStrategy(cache)
                }
            }

            2 -> {
                with(obj as BufferedLists) {
                    // Same drain as the extra buffer: each producer is called, the results are
                    // concatenated in order, and the buffer is cleared afterwards.
                    result = buffer.flatMap { it() }
                        .also {
                            buffer = emptyList()
                        }
                }
            }

            else -> {
                with(obj as EditionFragment) {
                    // Both missing arguments and a missing key give false.
                    result = arguments?.getBoolean("EditionFragment.ARG_HANDLE_NEWSPAPER") ?: false
                }
            }
        }
        return result
    }

}
