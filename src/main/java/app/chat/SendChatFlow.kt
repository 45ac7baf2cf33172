/*
 * Sends one prompt within an existing session and emits the mapped reply.
 */
package app.chat

import app.audio.ChatDataMapper
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.chat.ChatResponseEntity
import kotlinx.coroutines.flow.FlowCollector

internal class SendChatFlow(
    private val collector: FlowCollector<ResultWrapper.DataResult<ChatResponseEntity>>,
    private val chatSource: ChatSourceHolder,
    private val prompt: String,
    private val sessionId: String,
) {

    suspend operator fun invoke() {
        // Exactly one value is emitted per invoke. An exception from sendMessage or mapData
        // propagates to the catch in ChatSourceHolder.
        collector.emit(
            chatSource.chatDataSource.sendMessage(
                message = prompt,
                sessionId = sessionId,
            ).mapData(
                mapperData = ChatDataMapper(1),
            )
        )
    }

}
