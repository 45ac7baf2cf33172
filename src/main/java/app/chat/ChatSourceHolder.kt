package app.chat

import chat.ChatClient

/**
 * Wraps the ChatClient; SendChatFlow reads chatDataSource from it on each call.
 */
internal class ChatSourceHolder(
    val chatDataSource: ChatClient,
)
