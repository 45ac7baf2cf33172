/*
 * Adds a set of favorite article ids to the paginated article list, exposed read-only as
 * favorites. Loading and toggling both run on the IO dispatcher and replace the whole set with
 * what the presenter returns. Failures are passed to emitError in a separate coroutine launched on
 * viewModelScope.
 */
package fr.torrolix.midezo.clone.ui.shared.article

import androidx.lifecycle.viewModelScope
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.presentation.article.ArticlePresenter
import analytics.TrackerManager
import fr.torrolix.midezo.clone.ui.shared.pagination.PaginatedViewModel
import fr.priralin.kmm.core.cache.strategy.StrategyType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class PaginatedArticlesViewModel : PaginatedViewModel<ArticleEntity>() {

    /**
     * One presenter per view model, shared by the load and toggle calls.
     */
    val articlePresenter = ArticlePresenter.instantiate()
    private val _favorites = MutableStateFlow<Set<String>>(setOf())
    val favorites = _favorites.asStateFlow()

    /**
     * Runs on the IO dispatcher. Errors go to the errors flow; a success replaces the set.
     */
    fun loadFavoriteArticleIds(refresh: Boolean = true) = viewModelScope.launch(Dispatchers.IO) {
        // With refresh true, the default, ASYNC_OR_CACHE is used; false picks CACHE_OR_ASYNC.
        val strategy =
            if (refresh) StrategyType.ASYNC_OR_CACHE else StrategyType.CACHE_OR_ASYNC
        articlePresenter.getFavoriteArticleIds(strategy)
            .onEachError { e -> viewModelScope.launch { emitError(e) } }
            .onEachSuccess { result -> _favorites.update { result.data } }
            .collect()
    }

    fun toggleArticleFavoriteState(article: ArticleEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            // This snapshot decides both the tracked state and the call: with favorites {"a"},
            // toggling article "a" tracks false and removes it.
            val isFavorite = _favorites.value.contains(article.id)
            TrackerManager.instance.trackFavorite(article, !isFavorite)

            (if (isFavorite) {
                // On success the returned id list replaces the whole set rather than flipping one
                // id. Failures go to the errors flow.
                articlePresenter.removeArticleFromFavorites(article.id)
            } else {
                articlePresenter.addArticleToFavorites(article.id)
            })
                .onEachSuccess { result -> _favorites.update { result.data.toSet() } }
                .onEachError { e -> viewModelScope.launch { emitError(e) } }
                .collect()
        }
    }
}
