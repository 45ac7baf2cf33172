package app.article.view2

import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.article.BaseArticleFragment
import feature.article.viewmodel.ArticlesViewModel

class ArticleErrorHandler(
    val fragment: BaseArticleFragment,
) : Function1<ArticlesViewModel.Result, Unit> {

    /**
     * Non-error results are ignored. Only ProductError carries title, message and drawable
     * resources for the fallback view, with a retry that reloads the articles.
     */
    override fun invoke(result: ArticlesViewModel.Result) {
        val error = (result as? ArticlesViewModel.Result.Error)?.error ?: return
        when (error) {
            is ReaderError.ProductError -> {
                val title = fragment.getString(error.titleStringRes)
                val message = fragment.getString(error.messageStringRes)
                val drawable = error.drawableRes
                fragment.fallbackView?.showMessage(
                    title,
                    message,
                    drawable,
                    null,
                    { fragment.viewModel?.refresh() },
                )
            }
            else -> {}
        }
    }
}
