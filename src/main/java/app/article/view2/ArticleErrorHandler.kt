package app.article.view2

import app.fallback.FallbackAction
import com.evdarix.onereader.data.error.ReaderError
import feature.article.viewmodel.ArticlesViewModel

class ArticleErrorHandler(
    val fragment: ArticleFragment3,
) : Function1<ArticlesViewModel.Result, Unit> {

    /**
     * Non-error results are ignored. Only ProductError carries title, message and drawable
     * resources for the fallback view, and every other error goes to contentsLiveData.
     */
    override fun invoke(result: ArticlesViewModel.Result) {
        val error = (result as? ArticlesViewModel.Result.Error)?.error ?: return
        val fragment = fragment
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
                    FallbackAction(fragment, 1),
                )
            }
            else -> fragment.viewModel?.contentsLiveData?.i(error)
        }
    }
}
