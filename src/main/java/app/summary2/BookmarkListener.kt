package app.summary2

import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.repository.BaseListener

/** Updates the bookmark state of the article after saving and refreshes the filtered list. */
internal class BookmarkListener(
    private val viewModel: SummaryViewModel,
    private val article: IArticle
) : BaseListener<Boolean> {

    override fun onSuccessListener(result: Boolean) {
        val bookmarked = result
        // indexOf uses equals. If the article is missing, nothing changes, but the list is still
        // republished.
        val index = viewModel.allArticles.indexOf(article)
        if (index >= 0) viewModel.allArticles[index].isBookmarked = bookmarked
        viewModel.applyRubricFilter()
    }
}
