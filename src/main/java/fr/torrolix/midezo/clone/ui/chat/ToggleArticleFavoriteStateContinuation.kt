package fr.torrolix.midezo.clone.ui.chat

import analytics.TrackerManager
import callbacks.ErrorCallback
import com.midezo.kmm.logic.article.ArticleEntity
import coroutines.CoroutineRunner
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import app.cache.strategy.CachePolicy
import app.article.tasks.FavoriteUpdateCoroutine

private suspend fun ChatViewModel.toggleArticleFavoriteState(article: ArticleEntity) {
    // isFav is true when any chat item for this article is marked favourite, so the choice is read
    // from the list, not from favoriteIds.
    val isFav = items.value.count { item ->
        item is ChatItem.ArticleItem && item.isFav && item.article.id == article.id
    } > 0
    // Tracked with the new state before the update runs, so it is sent even if the update later
    // fails.
    TrackerManager.instance.trackFavorite(article, !isFav)
    val articleId = article.id
    // An article that is already a favourite gets removed, otherwise it gets added
    val flow = if (isFav) {
        val repository = favoritesRepository.value.repository
        ResultFlow(
            flow(FavoriteUpdateCoroutine(repository, articleId, false)),
            CachePolicy.CACHE_THEN_ASYNC
        )
    } else {
        val repository = favoritesRepository.value.repository
        ResultFlow(
            flow(FavoriteUpdateCoroutine(repository, articleId, true)),
            CachePolicy.CACHE_THEN_ASYNC
        )
    }

    CoroutineRunner.run(
        flow
            .onEachSuccess { result ->
                this.favoriteIds = result.data as Set<String>
                // favoriteIds is replaced by the returned set before the list is redrawn.
                items.update { currentList ->
                    currentList.map { item ->
                        if (item is ChatItem.ArticleItem && item.article.id == article.id) {
                            // Every item for this article gets the same flipped value, taken from
                            // isFav once, so duplicates stay in step.
                            ChatItem.ArticleItem(item.article, !isFav)
                        } else {
                            item
                        }
                    }
                }
            }
            .onEachError(ErrorCallback(1))
    )
}
