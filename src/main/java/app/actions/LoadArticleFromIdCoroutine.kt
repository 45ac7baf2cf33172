/*
 * Loads one article by id and collects the result flow until it completes. Successes go to
 * LoadArticleFromIdCallback, and errors go to ArticleStateHandler kind 0, which posts them to
 * errorEvents.
 */
package app.actions

import app.cache.strategy.CachePolicy
import app.coroutines.CoroutineRunner
import app.repository.ArticleRepositoryProvider
import kotlinx.coroutines.CoroutineScope

class LoadArticleFromIdCoroutine(val viewModel: ArticlesViewModel, val articleId: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // collect suspends the calling coroutine until the flow ends. Each success that the flow
        // emits replaces the list again.
        CoroutineRunner.collect(
            (viewModel.repository.value as ArticleRepositoryProvider).loadArticle(CachePolicy.CACHE_THEN_ASYNC, articleId).onEachSuccess(LoadArticleFromIdCallback(viewModel)).onEachError(
                ArticleStateHandler(viewModel, 0))
        )
    }
}
