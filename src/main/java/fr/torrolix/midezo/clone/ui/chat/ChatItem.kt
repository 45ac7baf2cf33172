/*
 * Models each kind of chat list entry; ChatAdapter chooses a row layout and holder by checking
 * which of these subclasses an entry is.
 */
package fr.torrolix.midezo.clone.ui.chat

import com.midezo.kmm.logic.article.ArticleEntity

abstract class ChatItem {
    data object LoadingItem : ChatItem()

    data class SuggestionItem(val suggestion: String) : ChatItem()

    data class PromptItem(val message: String) : ChatItem()

    data class ResponseTextItem(val message: String) : ChatItem()

    data class ArticleItem(val article: ArticleEntity, val isFav: Boolean) : ChatItem()

    data object SourcesItem : ChatItem()

}
