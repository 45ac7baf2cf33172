/*
 * Flips an article's favourite state from the chat screen. The current state is read from the
 * displayed items, and the tracker is told the new state. The repository's remove or add flow is
 * then collected. On success it stores the returned ids and rebuilds matching article items with
 * the flipped flag; errors are only logged.
 */
package fr.torrolix.midezo.clone.ui.chat

import analytics.TrackerManager
import com.midezo.kmm.logic.article.ArticleEntity
import fr.torrolix.midezo.clone.core.log.Logger
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update

internal suspend fun ChatViewModel.toggleArticleFavoriteState(article: ArticleEntity) {
    // An article not shown in the list counts as not a favourite, so it gets added.
    val isFav = items.value.count { item ->
        item is ChatItem.ArticleItem && item.isFav && item.article.id == article.id
    } > 0
    // This is tracked before the request runs, so it is reported even if the update then fails.
    TrackerManager.instance.trackFavorite(article, !isFav)
    val articleId = article.id
    // An article that is already a favourite gets removed, otherwise it gets added
    val flow = if (isFav) {
        favoritesRepository.value.removeArticleFromFavorites(articleId)
    } else {
        favoritesRepository.value.addArticleToFavorites(articleId)
    }

    (
        flow
            .onEachSuccess { result ->
                this.favoriteIds = result.data
                items.update { currentList ->
                    currentList.map { item ->
                        if (item is ChatItem.ArticleItem && item.article.id == article.id) {
                            // Every item with this article id is replaced, because the same
                            // article may appear more than once.
                            ChatItem.ArticleItem(item.article, !isFav)
                        } else {
                            item
                        }
                    }
                }
            }
            .onEachError { Logger.error("[CHAT] favorite update failed", it) }
    ).collect()
}
