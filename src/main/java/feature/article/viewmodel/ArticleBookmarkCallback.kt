package feature.article.viewmodel

import com.evdarix.onereader.repository.BaseListener

/**
 * Receives the saved bookmark state of the article view's current article from the reader's
 * listener and shows it.
 */
class ArticleBookmarkCallback(private val viewModel: ArticlesViewModel) : BaseListener<Boolean> {
    override fun onSuccessListener(result: Boolean) {
        viewModel.currentArticle?.isBookmarked = result
        viewModel.isBookmarked.value = result
    }
}
