/*
 * Supplies a polymorphic serializer for the sealed CommentEntity type, registering the Parent and
 * Reply subclasses. Each invocation builds a new serializer.
 */
package com.midezo.kmm.logic.comment

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
object CommentEntitySealedFactory : () -> KSerializer<CommentEntity> {
    override fun invoke(): KSerializer<CommentEntity> =
        SealedClassSerializer(
            "com.midezo.kmm.logic.comment.CommentEntity",
            CommentEntity::class,
            arrayOf(CommentEntity.Parent::class, CommentEntity.Reply::class),
            arrayOf(CommentEntity.Parent.serializer(), CommentEntity.Reply.serializer())
        )
}
