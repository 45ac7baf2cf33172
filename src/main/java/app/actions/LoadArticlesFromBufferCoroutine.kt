/*
 * Sets the view model's article list and current index from an already loaded list, without going
 * through the repository.
 */
package app.actions

import com.midezo.kmm.logic.article.ArticleEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class LoadArticlesFromBufferCoroutine(val viewModel: ArticlesViewModel, val articles: List<ArticleEntity>, val index: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The list is updated before the index. The index is not checked against the list size.
        viewModel.articlesState.update { articles }
        viewModel.currentIndexState.update { Pair(index, false) }
    }
}
