/*
 * Handles the articles loading result. On success it sets summary visibility from the reader
 * settings and, when the view model holds both fixed articles and an open article, switches the
 * toolbar into search mode by hiding the summary and search buttons and showing the result
 * counter. An error is written back into the contents live data; null and other result types do
 * nothing.
 */
package app.article.view2

import app.ui.widget.setSummaryVisible
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import feature.article.viewmodel.ArticlesViewModel.Result
import feature.article.viewmodel.FixedArticlesViewModel

/** Handles the articles loading result: toolbar setup on success, error forwarding on failure. */
internal class ReaderStateHandler(private val fragment: FixedArticlesFragment) : (Result?) -> Unit {
    override fun invoke(result: Result?) {
        // A missing session or settings counts as summary disabled, because only an explicit true
        // passes the check.
        if (result is Result.Success) {
            fragment.binding?.let { binding ->
                binding.toolbar.setSummaryVisible(
                    fragment.readerSession?.readerSettings?.isSummaryEnabled == true, true
                )

                fragment.binding?.let { currentBinding ->
                    val viewModel = fragment.viewModel as FixedArticlesViewModel
                    val openArticle = viewModel.openArticle
                    // Both values must be non-null; for example, an open article without fixed
                    // articles leaves the toolbar unchanged.
                    val isActivatedForSearch = viewModel.fixedArticles != null && openArticle != null

                    if (isActivatedForSearch) {
                        currentBinding.toolbar.run {
                            summaryButton.hide()
                            searchButton.hide()
                            searchResultCounter.show()
                        }
                    }
                }
            }
        } else if (result is Result.Error) {
            // The same error object is pushed into the contents live data, so its observers
            // receive it.
            fragment.viewModel?.contentsLiveData?.value = result
        }
    }
}
