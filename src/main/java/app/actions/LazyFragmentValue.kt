/*
 * Produces a value by kind: the show-comments flag from an ArticlesActivity intent, a new
 * CacheManager built from three CoreModule values, an EditionFragment's parent fragment, or the
 * result of PLYPresentationView.f.
 */
package app.actions

import app.serialization.JsonFormat
import app.summary2.SessionManager
import fr.priralin.kmm.core.CoreModule
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.storage.FileStorage
import io.fenteno.views.presentation.PLYPresentationView
import kiosk.edition.EditionFragment

class LazyFragmentValue(
    val target: Any,
    val kind: Int
) : Function0<Any?> {
    override operator fun invoke(): Any? {
        return when (kind) {
            // The flag is false when the extra is absent.
            0 -> (target as ArticlesActivity).getIntent().getBooleanExtra("ArticleActivity.EXTRA_SHOW_COMMENTS", false)
            // Each call builds a new CacheManager. It reads `value` from storage, tokenStore and
            // logger, and any value not of the cast type throws ClassCastException.
            1 -> CacheManager((this.target as CoreModule).storage.value as FileStorage, (this.target as CoreModule).tokenStore.value as JsonFormat, (this.target as CoreModule).logger.value as SessionManager)
            2 -> (this.target as EditionFragment).requireParentFragment()
            else -> PLYPresentationView.f(target as PLYPresentationView)
        }
    }
}
