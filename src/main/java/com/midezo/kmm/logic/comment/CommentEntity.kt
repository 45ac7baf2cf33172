package com.midezo.kmm.logic.comment

import kotlinx.serialization.Serializable
import serial.SerializableType

/**
 * A comment of an article's thread: a parent holds the replies of its thread; a reply names the
 * comment it answers and the parent of its thread.
 */
@Serializable
sealed class CommentEntity : SerializableType {
    abstract val uuid: String
    abstract val contentContainerUuid: String
    abstract val content: String
    abstract val author: CommentAuthorEntity?

    @Serializable
    data class Parent(
        override val uuid: String,
        override val contentContainerUuid: String,
        override val content: String,
        override val author: CommentAuthorEntity?,
        val replies: List<Reply> = emptyList(),
    ) : CommentEntity()

    @Serializable
    data class Reply(
        override val uuid: String,
        override val contentContainerUuid: String,
        override val content: String,
        override val author: CommentAuthorEntity?,
        val parentUuid: String,
        val replyToUuid: String?,
        val repliedComment: CommentEntity? = null,
    ) : CommentEntity()
}
