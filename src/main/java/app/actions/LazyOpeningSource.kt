/*
 * Produces a value by kind: the opening source from an ArticlesActivity intent, the data buffer
 * key from an ArticleDetailFragment's arguments, a new JustCacheStrategy over the core cache, or a
 * PublicationsAdapter wired to an EditionFragment's click handlers.
 */
package app.actions

import android.os.Build
import app.cache.strategy.JustCacheStrategy
import app.article.detail.ArticleDetailFragment
import analytics.Tracker
import fr.priralin.kmm.core.CoreModule
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity
import kiosk.edition.EditionFragment
import kiosk.edition.PublicationsAdapter
import java.io.Serializable

class LazyOpeningSource(
    val target: Any,
    val kind: Int
) : Function0<Any?> {
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val intent = (target as ArticlesActivity).getIntent()
                val serializable: Serializable?
                // API 33 reads the extra through the typed getter
                if (Build.VERSION.SDK_INT >= 33) {
                    serializable = SerializableExtras.openingSource(intent)
                } else {
                    // Below API 33 the untyped getter is used. A value that is not an
                    // OpeningSource becomes null through as? rather than throwing.
                    val serializableExtra = intent.getSerializableExtra("ArticleActivity.EXTRA_OPENING_SOURCE")
                    // A missing or mistyped extra falls back to OpeningSource.APP on both paths,
                    // so the result is never null.
                    serializable = serializableExtra as? Tracker.OpeningSource
                }
                (serializable as Tracker.OpeningSource?) ?: Tracker.OpeningSource.APP
            }

            // requireArguments throws without arguments, and getString returns null when the key
            // is absent.
            1 -> (target as ArticleDetailFragment).requireArguments().getString("ArticleDetailFragment.EXTRA_DATA_BUFFER_KEY")
            2 -> {
                // Each call wraps the cache in a new strategy.
                JustCacheStrategy((target as CoreModule).getCache())
            }

            else -> (target as EditionFragment).let { fragment ->
                PublicationsAdapter(fragment::onPublicationClicked, fragment::onLongClick)
            }
        }
    }
}
