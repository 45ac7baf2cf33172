/*
 * Builds a ChatResponseEntity from a chat payload, requiring a sessionId and at least one item
 * that converts.
 */
package com.midezo.kmm.data.chat

import com.midezo.kmm.logic.chat.ChatResponseEntity
import com.midezo.kmm.logic.chat.ChatResponseItemEntity
import app.errors.DataException
import kotlinx.serialization.Serializable
import fr.priralin.kmm.core.log.SharedLogger
import app.provider.Provider

@Serializable
data class ChatResponseDTO(
    val sessionId: String? = null,
    val items: List<ChatResponseItemDTO>? = null,
) : Provider<ChatResponseEntity> {

    override fun get(): ChatResponseEntity {
        // Each item is converted on its own, and one that throws is logged and skipped. With three
        // items where one fails, the other two remain. If all fail or the list is null or empty,
        // takeIf gives null and DataException is thrown.
        return ChatResponseEntity(
            this.sessionId ?: throw DataException(this, "missing sessionId"),
            this.items
                .orEmpty()
                .mapNotNull { runCatching { it.get() }
                    .onFailure { SharedLogger.warn("Fail to parse ${ChatResponseItemEntity::class.simpleName} (skipped)", it) }
                    .getOrNull()
                }
                .takeIf { it.isNotEmpty() }
                ?: throw DataException(this, "no available items in this response"),
        )
    }
}
