package fr.torrolix.midezo.clone.ui.profile.favorite_articles

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.article.ArticleEntity
import fr.torrolix.midezo.clone.ui.shared.article.PaginatedArticlesViewModel
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.strategy.StrategyType

class FavoriteArticlesViewModel : PaginatedArticlesViewModel() {

    /**
     * Every page request builds a new query bound to this view model.
     */
    override val query: (page: Int, forceRefresh: Boolean) -> ResultFlow<ResultWrapper.PaginatedResult<List<ArticleEntity>>> = { page, forceRefresh ->
        FavoriteArticlesQuery(this).execute(page, forceRefresh)
    }

    /**
     * This screen sends no view tracking.
     */
    override fun trackView(forceTracking: Boolean) {
        // nothing to do here
    }

    /**
     * Pages start at 1, so this always reloads from the first page.
     */
    fun loadFavorites(forceRefresh: Boolean) {
        loadPage(1, forceRefresh)
    }

    /**
     * Reloads the favorite ids and the first page of favorite articles.
     */
    fun refresh(forceRefresh: Boolean) {
        loadFavoriteArticleIds(forceRefresh)
        loadFavorites(forceRefresh)
    }
}

/**
 * One page of the user's favorite articles, through the view model's article presenter: a forced
 * refresh asks the network first.
 */
class FavoriteArticlesQuery(private val viewModel: FavoriteArticlesViewModel) {
    fun execute(page: Int, forceRefresh: Boolean): ResultFlow<ResultWrapper.PaginatedResult<List<ArticleEntity>>> =
        viewModel.articlePresenter.getFavoriteArticles(if (forceRefresh) StrategyType.ASYNC_OR_CACHE else StrategyType.CACHE_OR_ASYNC, page)
}
