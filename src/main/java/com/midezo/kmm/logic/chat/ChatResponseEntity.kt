/*
 * Holds one chat session's id with its ordered, serializable response items.
 */
package com.midezo.kmm.logic.chat

import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
data class ChatResponseEntity(val sessionId: String, val items: List<ChatResponseItemEntity>) : SerializableType
