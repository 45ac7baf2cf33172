/*
 * Builds a CommentContainer domain object from a deserialized comment payload. Each comment DTO
 * becomes an entity with its author matched by uuid. Comments in the resolved container are
 * treated as top-level and the rest as replies. Each reply is linked to the comment it answers,
 * and replies are then grouped under their parent.
 */
package com.midezo.kmm.data.comment

import com.midezo.kmm.logic.comment.CommentAuthorEntity
import com.midezo.kmm.logic.comment.CommentContainer
import com.midezo.kmm.logic.comment.CommentEntity
import errors.DtoValidationException
import kotlinx.serialization.Serializable
import util.nullIfBlank

@Serializable
data class CommentContainerDTO(
    val more_available: Boolean? = null,
    val contents: List<CommentDTO>? = null,
    val container: ContainerDescriptionDTO? = null
) {
    fun toContainerEntity(
        contentContainerUuid: String?,
        targetUuid: String?,
        authors: List<CommentAuthorEntity>
    ): CommentContainer {
        // A non-null argument wins over the payload's uuid, and a blank payload uuid counts as
        // missing; if neither is present, a DtoValidationException is thrown.
        val contentContainerUuid = contentContainerUuid
            ?: container?.content_container_uuid.nullIfBlank()
            ?: throw DtoValidationException(this, "missing content_container_uuid")
        val fetchedContents = contents
            ?.map { cDTO ->
                cDTO.toEntity(
                    cDTO.authorUuid?.let { authorUuid ->
                        authors.firstOrNull { a -> a.id == authorUuid }
                    },
                    targetUuid
                )
            } ?: emptyList()


        val (parentIDtos, replies) = fetchedContents.partition { c: CommentEntity ->
            c.contentContainerUuid == contentContainerUuid
        }

        // The replied comment is searched among all fetched contents, so it may be a parent or
        // another reply, or null if absent.
        val replyEntities = replies.filterIsInstance<CommentEntity.Reply>()
            .map { reply ->
                reply.copy(
                    repliedComment = fetchedContents.firstOrNull { p ->
                        p.uuid == reply.replyToUuid
                    }
                )
            }

        // Each parent receives the replies that belong to its thread
        val parentEntities = parentIDtos.filterIsInstance<CommentEntity.Parent>()
            .map { parent ->
                parent.copy(
                    replies = replyEntities
                        .filter { r -> r.parentUuid == parent.uuid }
                        .toList()
                )
            }

        // Absent fields default to 0 and false.
        val totalVisibleContent = container?.total_visible_content ?: 0
        val moreAvailable = more_available ?: false


        // Replies whose parentUuid matches no parent are left out of the result.
        return CommentContainer(
            parentEntities,
            contentContainerUuid,
            emptyList(),
            totalVisibleContent,
            moreAvailable,
        )
    }

    @Serializable
    data class ContainerDescriptionDTO(
        val total_visible_content: Int? = null,
        val content_container_uuid: String? = null
    )
}
