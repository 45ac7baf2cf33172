/*
 * Flips an article's favorite state. It reads the current favorite ids, reports the new state to
 * the tracker, then runs a favorite update through the article manager with CACHE_THEN_ASYNC.
 * Successful results replace the favorite set through ToggleFavoriteResultHandler, and errors go
 * to the view model's error stream.
 */
package app.actions

import analytics.TrackerManager
import com.midezo.kmm.logic.article.ArticleEntity
import extensions.launch
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.flow.flow
import app.cache.strategy.CachePolicy
import app.article.tasks.FavoriteUpdateCoroutine

internal class ToggleArticleFavoriteContinuation(
    private val viewModel: ArticlesViewModel,
    private val entity: ArticleEntity,
) {
    internal suspend fun run() {
        val favoriteIds = viewModel.favoriteIdsState.value
        val articleId = entity.id
        // Uses the snapshot taken here: if the id is already in the set, the tracker receives
        // false and the update runs with isFavorite = false.
        val isFavorite = favoriteIds.contains(articleId)
        TrackerManager.instance.trackFavorite(entity, !isFavorite)
        val articlesManager = viewModel.repository.value.articleManager
        if (isFavorite) {
            ResultFlow(
                flow(FavoriteUpdateCoroutine(articlesManager, articleId, isFavorite = false)),
                CachePolicy.CACHE_THEN_ASYNC,
            )
        } else {
            ResultFlow(
                flow(FavoriteUpdateCoroutine(articlesManager, articleId, isFavorite = true)),
                CachePolicy.CACHE_THEN_ASYNC,
            )
        }.onEachSuccess(ToggleFavoriteResultHandler(viewModel))
            .onEachError { viewModel.errorEvents.tryEmit(it) }.launch()
    }
}
