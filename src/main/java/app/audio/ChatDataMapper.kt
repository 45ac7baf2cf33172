package app.audio

import app.errors.DataException
import com.midezo.kmm.data.chat.ChatResponseDTO
import com.midezo.kmm.logic.chat.ChatResponseEntity

/**
 * Maps a chat reply's DTO to its entity (kind 1: the chat's, the only kind the app asks for).
 * A reply with no data fails the same way as a DTO that misses its session or items.
 */
class ChatDataMapper(private val kind: Int) : (ChatResponseDTO?) -> ChatResponseEntity {
    override fun invoke(dto: ChatResponseDTO?): ChatResponseEntity =
        (dto ?: throw DataException(kind, "missing chat response")).get()
}
