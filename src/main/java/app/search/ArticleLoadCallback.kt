/*
 * Handles the outcome of an article load, with type deciding how vm and initializer are cast. A
 * nonzero type treats the argument as a Throwable and removes the pending ResumeRunnable from the
 * dispatcher's handler. Type 0 treats it as a data result: it sets the BooleanRef to true, stores
 * the article details in the view model and replaces the article list with that single article.
 */
package app.search

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import kotlin.jvm.internal.Ref
import app.pagination.PaginatedState
import app.mainthread.MainThreadDispatcher
import mainthread.ResumeRunnable

class ArticleLoadCallback(
    private val type: Int,
    private val vm: Any?,
    private val initializer: Any?,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        if (type != 0) {
            val _err = p1 as Throwable
            (vm as MainThreadDispatcher).handler.removeCallbacks(initializer as ResumeRunnable)
            return
        } else {
            val article = (p1 as ResultWrapper.DataResult<*>).data as ArticleDetailsEntity
            (vm as Ref.BooleanRef).element = true
            val viewModel = initializer as SearchViewModel
            val _articleDetailsState1 = viewModel.articleDetailsState

            // The new value ignores the old one, so this compare-and-set loop behaves as a plain
            // assignment.
            while (true) {
                val oldState = _articleDetailsState1.value
                val newState = article

                if (_articleDetailsState1.compareAndSet(oldState, newState)) {
                    break
                }
            }
            val articleEntity = article.toArticleEntity()
            val listOfArticles = listOf(articleEntity)

            // For example, a state at page 4 that has more pages becomes loading=false, one
            // article, page 1, hasNext=false, so no further page is requested.
            while (true) {
                val oldState = viewModel.articlesState.value  as PaginatedState
                val newState = oldState.copy(loading = false, fullList = listOfArticles, page = 1, hasNext = false)

                if (viewModel.articlesState.compareAndSet(oldState, newState)) {
                    break
                }
            }
            return
        }
    }
}
