/*
 * Holds the chat screen state as three state flows, each exposed read-only: the displayed items, a
 * scroll key and a loading flag. A session is opened first through initChatCoroutine, which stores
 * chatId and favoriteIds, and ask does nothing until chatId is set. toChatItems turns each prompt
 * reply into ChatItem entries and flags articles whose id is in favoriteIds, so favorites must be
 * loaded before replies are mapped. Work runs in viewModelScope on the IO dispatcher, and list
 * changes go through update so that concurrent writers don't overwrite each other.
 */
package fr.torrolix.midezo.clone.ui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.presentation.article.ArticlePresenter
import app.cache.strategy.CachePolicy
import app.chat.ChatSourceHolder
import com.midezo.kmm.logic.chat.ChatResponseItemEntity
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import fr.torrolix.midezo.clone.core.log.Logger
import analytics.TrackerManager

class ChatViewModel : ViewModel() {


    var chatId: String? = null

    val chatService: Lazy<ChatSourceHolder> = lazy { ChatSourceHolder() }

    val favoritesRepository: Lazy<ArticlePresenter> = lazy { ArticlePresenter.instantiate() }

    internal val items: MutableStateFlow<List<ChatItem>> = MutableStateFlow(emptyList())

    val itemsState: StateFlow<List<ChatItem>> = items.asStateFlow()

    // force scroll to bottom.
    private val scrollKey: MutableStateFlow<String> = MutableStateFlow("")

    val scrollKeyState: StateFlow<String> = scrollKey.asStateFlow()

    internal val isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val isLoadingState: StateFlow<Boolean> = isLoading.asStateFlow()

    var favoriteIds: Set<String> = emptySet()


    /**
     * Maps each entry to a list of items and flattens the lists in order. An Articles entry with
     * no articles becomes null and mapNotNull drops it; otherwise it becomes a SourcesItem header
     * followed by one ArticleItem per article. For example, two articles with one favorite give
     * three items, and only that one is marked favorite. A Suggestions entry with an empty list
     * adds nothing after flatten.
     */
    internal fun List<ChatResponseItemEntity>.toChatItems() = mapNotNull { responseItem ->
        when (responseItem) {

            is ChatResponseItemEntity.Text -> listOf(ChatItem.ResponseTextItem(responseItem.text))
            is ChatResponseItemEntity.Articles -> {
                if(responseItem.articles.isNotEmpty()) {
                    listOf(ChatItem.SourcesItem) + responseItem.articles.map {
                        ChatItem.ArticleItem(
                            it,
                            favoriteIds.contains(it.id)
                        )
                    }
                }
                else null
            }
            is ChatResponseItemEntity.Suggestions -> responseItem.nextQuerySuggestions.map {
                ChatItem
                    .SuggestionItem(it)
            }

            is ChatResponseItemEntity.UserPrompt -> listOf(ChatItem.PromptItem(responseItem.text))
        }
    }.flatten()

    fun ask(prompt: String, isBibleRazAllowed: Boolean) {
        val chatId = chatId

        // An empty prompt or a missing session stops here, before tracking and before any state
        // change.
        if (chatId == null || prompt.isEmpty()) {
            Logger.debug("[CHAT] can't send a prompt")
            return
        }

        TrackerManager.instance.trackChatPrompt(chatId, isBibleRazAllowed)

        viewModelScope.launch(context = Dispatchers.IO) {
            // the session id is read again when the coroutine runs
            val currentChatId = this@ChatViewModel.chatId ?: return@launch

            isLoading.update { true }

            // Gestion des items
            // Efface les suggestions des précédantes questions puis ajoute la question courante et enfin, l'affichage d'un chargement.
            items.update { oldItemsList ->
                oldItemsList.filterNot { it is ChatItem.SuggestionItem } + ChatItem.PromptItem(prompt) + ChatItem.LoadingItem
            }

            // A timestamp key gives a new value each time, so collectors get an emission even for
            // two prompts in a row; a state flow would drop a repeated equal string.
            scrollKey.update { "scroll-${System.currentTimeMillis()}" }


            // On success the loading item is replaced by the mapped reply, and on error it is only
            // removed; onCompletion clears the flag in both cases, and collect() runs the flow to
            // its end in this coroutine.
            ResultFlow.toResultFlow(
                chatService.value.sendPrompt(currentChatId, prompt),
                CachePolicy.JUST_ASYNC
            )
                .onEachSuccess { dataResult ->
                    items.update { oldItemsList ->
                        oldItemsList.filterNot { it is ChatItem.LoadingItem } + dataResult.data.items.toChatItems()
                    }
                }
                // on affiche rien en cas d'erreur pour le moment
                .onEachError { _ ->
                    items.update { oldItemsList ->
                        oldItemsList.filterNot { it is ChatItem.LoadingItem }
                    }
                }
                .onCompletion { isLoading.update { false } }
                .collect()
        }
    }

    // Opens a chat session, asking the query first when there is one.
    fun setInitialQuery(query: String?) {
        viewModelScope.launch(Dispatchers.IO) { initChatCoroutine(query) }
    }

    fun toggleFavoriteArticle(article: ArticleEntity) {
        viewModelScope.launch(Dispatchers.IO) { toggleArticleFavoriteState(article) }
    }

}
