/*
 * Starts a chat or sends a prompt through a ChatClient, and returns each as a cold flow. The flow
 * block runs the request only when collected. ChatResultFlow wraps every emitted result as a
 * Success. The catch step turns an exception thrown upstream into a single Failure, after which
 * the flow completes.
 */
package app.chat

import chat.ChatClient
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.chat.ChatResponseEntity
import com.midezo.kmm.logic.chat.initChatSuspend
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * The default client is built from the core module's REST client when the holder is constructed.
 * Passing a client replaces it.
 */
class ChatSourceHolder(
    val chatDataSource: ChatClient = ChatClient(CoreModule.getInstance().getRestClient("MideZoKit.REST_CONTENT")),
) {
    // The replies as the screen reads them: each one a Success, a failure one Failure.
    fun initChat(firstQuestion: String?): Flow<CachableResultWrapper<ResultWrapper.DataResult<ChatResponseEntity>>> =
        ChatResultFlow(flow { initChatSuspend(this@ChatSourceHolder, firstQuestion) })
            .catch { ResultErrorHandler(this, it)() }

    /**
     * The message is sent only when the returned flow is collected, and sent again on each later
     * collection.
     */
    fun sendPrompt(sessionId: String, prompt: String): Flow<CachableResultWrapper<ResultWrapper.DataResult<ChatResponseEntity>>> =
        ChatResultFlow(flow { SendChatFlow(this, this@ChatSourceHolder, prompt, sessionId)() })
            .catch { ResultErrorHandler(this, it)() }
}
