/*
 * Defines the closed set of chat item kinds a session carries: follow-up query suggestions, the
 * user's prompt, article lists and plain text.
 */
package com.midezo.kmm.logic.chat

import com.midezo.kmm.logic.article.ArticleEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
sealed class ChatResponseItemEntity : SerializableType {
    /**
     * Each SerialName is the type label written to and read from serialized data to choose the
     * subclass, so changing one breaks reading previously stored or sent items.
     */
    @Serializable
    @SerialName("suggestions")
    data class Suggestions(val nextQuerySuggestions: List<String>) : ChatResponseItemEntity()

    @Serializable
    @SerialName("userprompt")
    data class UserPrompt(val text: String) : ChatResponseItemEntity()

    @Serializable
    @SerialName("articles")
    data class Articles(val articles: List<ArticleEntity>) : ChatResponseItemEntity()

    @Serializable
    @SerialName("text")
    data class Text(val text: String) : ChatResponseItemEntity() {
    }

    companion object
}
