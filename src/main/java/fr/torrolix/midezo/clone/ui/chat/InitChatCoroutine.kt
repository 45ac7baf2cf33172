/*
 * Opens a chat session and loads the favorite article ids at the same time, combining the two
 * flows so that a new value from either one updates the state. onStart resets the list to a single
 * loading item. Each combined value stores the favorites and the session id and then appends the
 * mapped opening items. onCompletion clears both the loading flag and the loading item.
 */
package fr.torrolix.midezo.clone.ui.chat

import app.cache.strategy.CachePolicy
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update

internal suspend fun ChatViewModel.initChatCoroutine(prompt: String?) {
    val favoritesResultFlow = favoritesRepository.value.getFavoriteArticleIds(CachePolicy.ASYNC_OR_CACHE)

    val initChatResultFlow = ResultFlow.toResultFlow(
        chatService.value.initChat(prompt),
        CachePolicy.JUST_ASYNC
    )
    combine(favoritesResultFlow, initChatResultFlow) { favoritesResult, initChatResult ->
        Pair(favoritesResult, initChatResult)
    }.onEach { (favoritesResult, initChatResult) ->

        (favoritesResult as? CachableResultWrapper.Success)?.let {
            // Favorites are stored before the response is mapped so that toChatItems marks the
            // right articles; a result that isn't Success keeps the previous set.
            favoriteIds = it.data.data.toSet()
        }

        if (initChatResult is CachableResultWrapper.Success) {
            val response = initChatResult.data.data
            chatId = response.sessionId
            // the loading item stays at the end until the flow completes
            items.update { oldItemsList ->
                oldItemsList.filterNot { it is ChatItem.LoadingItem } + response.items.toChatItems() + ChatItem.LoadingItem
            }
        }
        else {
            // Any result that isn't Success appends the error text to the existing items and
            // leaves chatId unchanged.
            items.update { oldItemsList ->
                oldItemsList + ChatItem.ResponseTextItem("Une erreur est survenue lors de l'initialisation du chat. Veuillez réessayer plus tard.")
            }
        }

    }.onStart {
        isLoading.update { true }
        items.update { listOf(ChatItem.LoadingItem) }
    }.onCompletion {
        isLoading.update { false }
        items.update { oldItemsList ->
            oldItemsList.filterNot { it is ChatItem.LoadingItem }
        }
    }.collect()
}
