/*
 * Builds the search request for the view model's current query. Each call wraps a
 * SearchArticlesCoroutine for the given page, at 20 results per page, in the flow source and
 * transformer layers. It returns the result as a ResultFlow that uses the asynchronous-only cache
 * policy.
 */
package app.search

import app.article.tasks.SearchArticlesCoroutine
import app.flow.ResultFlowSource
import app.flow.SearchFlowSource
import app.cache.strategy.CachePolicy
import cache.flow.StrategyExecutor
import app.article.repo.ResultTransformer
import fr.priralin.kmm.core.cache.ResultFlow

class ArticleSearchLoader(private val viewModel: SearchViewModel) : Function2<Int, Boolean, ResultFlow<*>> {
    override fun invoke(page: Int, refresh: Boolean): ResultFlow<*> {
        val currentQuery = viewModel.queryState.value as String
        val flowSource =
            ResultFlowSource(StrategyExecutor(SearchFlowSource(SearchArticlesCoroutine(viewModel.articleRepositoryProvider.articleManager, currentQuery,
                page,
                20,
                null),
            ),
                1),
                ResultTransformer(3, null))
        return ResultFlow(flowSource, CachePolicy.JUST_ASYNC)
    }
}
