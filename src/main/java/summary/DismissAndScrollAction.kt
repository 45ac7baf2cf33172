/*
 * It runs when the exit animation ends. It marks the fragment hidden, clears exiting and dismisses
 * the dialog, then opens selectedArticle, if one is set, in the article reader when present, or
 * else through the fallback host.
 */
package summary

class DismissAndScrollAction(
    private val fragment: ArticleSummaryFragment
) : () -> Unit {

    override fun invoke() {
        fragment.apply {
            isShowing = false
            exiting = false
            dismiss()
            // With no selected article, the sheet just closes.
            val selectedArticle = selectedArticle ?: return
            val articleFragment = articleFragment
            if (articleFragment != null) {
                val readerBinding = articleFragment.binding
                // Without the reader's view binding, nothing is switched or scrolled.
                if (readerBinding != null) {
                    articleFragment.viewModel?.let { articlesViewModel ->
                        val foundIndex = articlesViewModel.articles.indexOf(selectedArticle)
                        // The reader switches only to an article found in its own list. Otherwise
                        // it scrolls to its current page, or page 0 without a view model.
                        if (foundIndex >= 0) {
                            articlesViewModel.switchArticle(articlesViewModel.currentArticle, selectedArticle)
                            articlesViewModel.setCurrentArticle(selectedArticle)
                            articlesViewModel.currentPage = foundIndex
                        }
                    }
                    // This scroll runs even when the article was not found, so the reader lands on
                    // its current page.
                    articleFragment.articlesRecycler?.scrollToPosition(articleFragment.viewModel?.currentPage ?: 0)
                }
            } else {
                fallbackHost?.onArticleClicked(selectedArticle)
            }
        }
    }
}
