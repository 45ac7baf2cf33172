/*
 * Decodes chat response items from JSON and converts each one into a domain entity. The custom
 * serializer reads the object's "type" field to pick one of three item shapes. Each shape is a
 * Provider whose get() checks the decoded fields and builds the matching ChatResponseItemEntity,
 * throwing DataException when required content is absent. Decoding accepts null fields; only get()
 * enforces them, so get() must be called before the data is trusted.
 */
package com.midezo.kmm.data.chat

import com.midezo.kmm.data.article.ArticleDTO
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.chat.ChatResponseItemEntity
import app.errors.DataException
import fr.priralin.kmm.core.log.SharedLogger
import app.provider.Provider
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Serializable(with = ChatResponseItemDTO.ChatResponseItemDTOSerializer::class)
sealed class ChatResponseItemDTO : Provider<ChatResponseItemEntity> {

    // Picks the concrete item serializer from the "type" field of the JSON object
    object ChatResponseItemDTOSerializer :
        JsonContentPolymorphicSerializer<ChatResponseItemDTO>(ChatResponseItemDTO::class) {
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ChatResponseItemDTO> {
            // If the element is not a JSON object, or "type" is not a primitive, these accessors
            // throw. A missing key gives null, which reaches the else branch.
            val type = element.jsonObject["type"]?.jsonPrimitive?.content

            // A missing or unrecognised type fails decoding of this element instead of skipping
            // it.
            return when (type) {
                "text" -> Text.serializer()
                "articles" -> Articles.serializer()
                "suggestions" -> Suggestions.serializer()
                else -> throw IllegalArgumentException("Unknown type: $type")
            }

        }
    }

    @Serializable
    @SerialName("text")
    data class Text(
        val type: String? = null,
        val text: String? = null,
    ) : ChatResponseItemDTO() {
        override fun get(): ChatResponseItemEntity {
            // Only null is rejected here; an empty string still produces a Text entity.
            val text = text ?: throw DataException(this, "missing text")
            return ChatResponseItemEntity.Text(text)
        }
    }

    @Serializable
    @SerialName("articles")
    data class Articles(
        val type: String? = null,
        val articles: List<ArticleDTO>? = null,
    ) : ChatResponseItemDTO() {

        override fun get(): ChatResponseItemEntity {
            // Articles that fail to convert are logged and skipped
            val availableArticles = articles.orEmpty().mapNotNull {
                // Throwable is caught, so any failure in one article's conversion drops only that
                // article. For example, if one of three articles throws, the entity holds the
                // other two.
                try {
                    it.get()
                } catch (e: Throwable) {
                    SharedLogger.error("Fail to parse ${ArticleEntity::class.simpleName} (skipped)", e)
                    null
                }
            }

            // A null list, an empty list, or a list where every article failed all end here.
            if (availableArticles.isEmpty()) {
                throw DataException(this, "no available articles in this response")
            }

            return ChatResponseItemEntity.Articles(availableArticles)
        }
    }

    @Serializable
    @SerialName("suggestions")
    data class Suggestions(
        val type: String? = null,
        val nextQuerySuggestions: List<String>? = null,
    ) : ChatResponseItemDTO() {

        override fun get(): ChatResponseItemEntity {
            val availableSuggestions = nextQuerySuggestions
                ?: throw DataException(this, "missing nextQuerySuggestions")

            // Suggestions are not filtered one by one, so an empty list is rejected just like a
            // missing one.
            if (availableSuggestions.isEmpty()) {
                throw DataException(this, "no available suggestions in this response")
            }

            return ChatResponseItemEntity.Suggestions(availableSuggestions)
        }
    }
}
