/*
 * Opens a chat session and emits it, then sends a non-blank first question in that session and
 * emits the reply, so collectors receive one or two results in that order.
 */
package com.midezo.kmm.logic.chat

import app.audio.ChatDataMapper
import app.chat.ChatSourceHolder
import com.midezo.kmm.logic.ResultWrapper
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ResultWrapper.DataResult<ChatResponseEntity>>.initChatSuspend(
  chatRepository: ChatSourceHolder,
  firstQuestion: String?
) {
  val result = chatRepository.chatDataSource.initChat()
  val dataResult = result.mapData(ChatDataMapper(1))
  // The first question is shown as the user's prompt in the opened session
  val sessionResult = if (firstQuestion.isNullOrBlank()) {
    dataResult
  } else {
    dataResult.map { chatResponseEntity: ChatResponseEntity ->
      chatResponseEntity.copy(items = listOf(ChatResponseItemEntity.UserPrompt(firstQuestion)) + chatResponseEntity.items) }
  }
  emit(sessionResult)
  // This repeats the blank check above, so a null, empty or whitespace-only question is neither
  // shown as a prompt nor sent.
  firstQuestion?.takeIf { it.isNotBlank() }?.let { question ->
    val sessionId = sessionResult.data.sessionId
    val messageResult = chatRepository.chatDataSource.sendMessage(sessionId, question)
    val messageDataResult = messageResult.mapData(ChatDataMapper(1))
    emit(messageDataResult)
  }
}
