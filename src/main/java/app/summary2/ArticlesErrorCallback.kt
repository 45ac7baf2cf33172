/*
 * Sets articlesState to ArticlesError and empties filteredArticles when an article load fails; the
 * error's contents are not used.
 */
package app.summary2

/** Callback for a failed article load. */
internal class ArticlesErrorCallback(
    private val viewModel: SummaryViewModel
) : (com.evdarix.onereader.data.error.ReaderError) -> Unit {
    override fun invoke(readerError: com.evdarix.onereader.data.error.ReaderError) {
        viewModel.articlesState.value = SummaryViewModel.ArticlesState.ArticlesError
        viewModel.filteredArticles.value = arrayListOf()
    }
}
