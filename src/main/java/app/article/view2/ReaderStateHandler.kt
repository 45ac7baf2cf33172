package app.article.view2

import app.ui.widget.setSummaryVisible
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import feature.article.viewmodel.ArticlesViewModel
import feature.article.viewmodel.BaseArticlesViewModel.Result

/** Handles the articles loading result: toolbar setup on success, error forwarding on failure. */
internal class ReaderStateHandler(private val fragment: ArticleFragment2) : (Result?) -> Unit {
    override fun invoke(result: Result?) {
        // Null and any other result are ignored.
        if (result is Result.Success) {
            fragment.articleBinding?.let { binding ->
                binding.toolbar.setSummaryVisible(
                    fragment.readerSession?.readerSettings?.isSummaryEnabled == true, isInitialDisplay = true
                )

                fragment.articleBinding?.let { currentBinding ->
                    val viewModel = fragment.viewModel as ArticlesViewModel
                    val openArticle = (fragment.viewModel as ArticlesViewModel).openArticle
                    // Search mode needs both a fixed article list and an open article; the summary
                    // and search buttons then give way to the result counter.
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
            // Errors go to the view model's contents LiveData; nothing happens when there is no
            // view model.
            fragment.viewModel?.contentsLiveData?.i(result.error)
        }
    }
}
