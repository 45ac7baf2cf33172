/*
 * Produces a value by kind: the data buffer key from an ArticlesActivity intent, the article index
 * from an ArticleDetailFragment's arguments, a new JustAsyncStrategy over the core cache, an
 * EditionFragment's parent fragment, or the result of PLYPresentationView.a.
 */
package app.actions

import app.cache.strategy.JustAsyncStrategy
import app.article.detail.ArticleDetailFragment
import fr.priralin.kmm.core.CoreModule
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity
import io.fenteno.views.presentation.PLYPresentationView
import kiosk.edition.EditionFragment

class LazyArticleValue(
    val target: Any,
    val kind: Int
) : Function0<Any?> {
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> (target as ArticlesActivity).getIntent().getStringExtra("ArticleActivity.EXTRA_DATA_BUFFER_KEY")
            // requireArguments throws when there are no arguments, and getInt returns 0 when the
            // key is absent.
            1 -> (this.target as ArticleDetailFragment).requireArguments().getInt("ArticleDetailFragment.EXTRA_ARTICLE_INDEX")
            // Each call builds a new strategy around the cache.
            2 -> JustAsyncStrategy((this.target as CoreModule).getCache())
            // Throws IllegalStateException if the fragment is not nested in a parent fragment.
            3 -> (this.target as EditionFragment).requireParentFragment()
            else -> PLYPresentationView.a(target as PLYPresentationView)
        }
    }
}
