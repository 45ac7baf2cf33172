package fr.torrolix.midezo.clone.ui.chat

import com.midezo.kmm.logic.article.ArticleEntity

/**
 * Not sealed, so any `when` over its subclasses needs an else branch.
 */
abstract class ChatItem {
    data object Loading : ChatItem()

    data class Suggestion(val suggestion: String) : ChatItem()

    data class Prompt(val message: String) : ChatItem()

    data class ResponseText(val message: String) : ChatItem()

    data class Article(val article: ArticleEntity, val isFav: Boolean) : ChatItem()

    data object Sources : ChatItem()

}
