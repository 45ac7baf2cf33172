package com.midezo.kmm.data.comment

import mapping.EntityMapper
import validation.DtoValidationException
import com.midezo.kmm.logic.comment.CommentAuthorEntity
import text.nullIfBlank
import kotlinx.serialization.Serializable

@Serializable
data class CommentAuthorDTO(
    val uuid: String? = null,
    val name: String? = null,
    val pic_large: String? = null,
    val pic_small: String? = null
) : EntityMapper<CommentAuthorEntity> {

    override fun toEntity(): CommentAuthorEntity {
        // A uuid reduced to null by nullIfBlank throws, so no author is built without one.
        val safeUuid = uuid.nullIfBlank() ?: throw DtoValidationException(this, "missing uuid")
        // Falls back to the uuid when no name is given
        val safeName = name.nullIfBlank() ?: uuid.nullIfBlank() ?: throw DtoValidationException(this, "missing name or uuid")
        // Only pic_small becomes the avatar; pic_large is never read.
        val safeAvatar = pic_small.nullIfBlank()

        return CommentAuthorEntity(
            uuid = safeUuid,
            pseudo = safeName,
            avatar = safeAvatar
        )
    }
}
