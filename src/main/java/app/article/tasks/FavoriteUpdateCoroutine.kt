/*
 * Updates an article's favorite state optimistically. The local id set changes and is emitted
 * first, then the remote profile call runs, and its mapped result is cached under a fixed session
 * key and emitted. If the call, the mapping or the cache write throws, the local change is undone.
 */
package app.article.tasks

import Kd.a_2
import Nd.P0_2
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.article.ArticleManager
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<Set<String>>>>.updateFavorites(
    manager: ArticleManager,
    articleId: String,
    favorite: Boolean,
) {
    val data = manager.updateFavoriteIds(articleId, favorite)
    emit(CachableResultWrapper.Success(true, false, data))

    // Success emits two values. Failure emits three: the optimistic set, the error and the
    // reverted set.
    try {
        val result = if (favorite)
            manager.profileDataSource.addFavoriteArticle(articleId).mapData(AddedResultMapper(0))
        else
            manager.profileDataSource.removeFavoriteArticle(articleId).mapData(ResultMapper(0))
        manager.cacheManager.put(
            "LPK_SESSION_ArticleManager.KEY_FAVORITE_IDS",
            result,
            ResultWrapper.DataResult.serializer(a_2.c(P0_2.a))
        )
        emit(CachableResultWrapper.Success(false, true, result))
    } catch (e: Throwable) {
        // The remote update failed: report it, then revert the local favorite state
        emit(CachableResultWrapper.Error(false, false, e))
        val reverted = manager.updateFavoriteIds(articleId, !favorite)
        emit(CachableResultWrapper.Success(false, true, reverted))
    }
}
