/*
 * Handles a successful single-article load by replacing the article list with that one article and
 * pointing the current index at it.
 */
package app.actions

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import kotlinx.coroutines.flow.update

class LoadArticleFromIdCallback(val viewModel: ArticlesViewModel) : Function1<Any, Unit> {
    override operator fun invoke(p1: Any) {
        val article = (p1 as ResultWrapper.DataResult<*>).data as ArticleDetailsEntity
        // The list holds only this article, so index 0 is the only valid position, and the flag in
        // the Pair is reset to false.
        viewModel.articlesState.update { listOf(article.toArticleEntity()) }
        viewModel.currentIndexState.update { Pair(0, false) }
    }
}
