/*
 * invoke builds a new value on every call. Kind 0 gives an article repository, kind 1 a Config
 * filled by configBlock, and any other kind a fixed string.
 */
package app.article.detail

import app.article.data.ArticleRepositoryProvider
import app.config.Config
import app.config.ConfigBuilder
import app.config.defaults.configBlock
import app.di.AppDependencies

// Lazy initializers, selected by kind.
class LazyFactory(
    val kind: Int
) : () -> Any? {
    override fun invoke() = when (kind) {
        0 -> ArticleRepositoryProvider(AppDependencies.articleService, AppDependencies.user)
        1 -> {
            val builder = ConfigBuilder()
            configBlock(builder)
            Config(builder)
        }
        else -> "page.display"
    }
}
