/*
 * Keeps the set of favorite article ids in a StateFlow and updates it from repository flows, both
 * when loading all ids and when toggling one article. Errors from either flow go to the inherited
 * errorChannel.
 */
package ui.shared.article

import analytics.TrackerManager
import androidx.lifecycle.viewModelScope
import app.cache.strategy.CachePolicy
import com.midezo.kmm.logic.article.ArticleEntity
import data.ArticleRepositoryProvider
import app.di.AppDependencies
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.pagination.PaginatedViewModel

abstract class BookmarksViewModelBase : PaginatedViewModel<ArticleEntity>() {

    private val repository = ArticleRepositoryProvider(
        AppDependencies.articleService,
        AppDependencies.user
    )

    val favoriteIds = MutableStateFlow<Set<String>>(emptySet())
    val favoriteIdsFlow = favoriteIds.asStateFlow()

    // Récupérer ids articles favoris
    fun loadFavoriteArticleIds(fromNetwork: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // fromNetwork only changes the order of the cache policy; the collection and update
            // path stays the same.
            var cachePolicy = CachePolicy.CACHE_OR_ASYNC
            if (fromNetwork) {
                cachePolicy = CachePolicy.ASYNC_OR_CACHE
            }
            repository.getFavoriteArticleIds(cachePolicy)
                .onEachError {
                    // The emit runs in a separate viewModelScope coroutine, so the IO collection
                    // goes on without waiting for it.
                    viewModelScope.launch { errorChannel.emit(it) }
                }
                .onEachSuccess { result ->
                    favoriteIds.update { result.data.toSet() }
                }.collect()
        }
    }

    fun toggleArticleFavoriteState(article: ArticleEntity) {
        viewModelScope.launch(Dispatchers.IO) {

            // Whether to add or remove is decided from the current snapshot of favoriteIds, not by
            // asking the repository.
            val currentIds = favoriteIds.value
            val wasFavorite = currentIds.contains(article.id)

            // Tracking is sent with the intended new state before the repository call, whatever
            // that call's outcome.
            TrackerManager.trackFavorite(article, !wasFavorite)

            val articleId = article.id

            val favoriteFlow = if (wasFavorite) {
                repository.setFavoriteArticle(articleId, false, CachePolicy.CACHE_THEN_ASYNC)
            } else {
                repository.setFavoriteArticle(articleId, true, CachePolicy.CACHE_THEN_ASYNC)
            }
            favoriteFlow
                .onEachSuccess { result ->
                    favoriteIds.update { result.data.toSet() }
                }
                .onEachError {
                    viewModelScope.launch { errorChannel.emit(it) }
                }.collect()
        }
    }
}
