/*
 * Turns a serialized comment author into a CommentAuthorEntity when get() is called, and throws
 * DataException if the uuid is missing.
 */
package com.midezo.kmm.data.comment

import app.provider.Provider
import app.errors.DataException
import com.midezo.kmm.logic.comment.CommentAuthorEntity
import com.midezo.kmm.utils.nullIfBlank
import kotlinx.serialization.Serializable

@Serializable
data class CommentAuthorDTO(
    val uuid: String? = null,
    val name: String? = null,
    val pic_large: String? = null,
    val pic_small: String? = null
) : Provider<CommentAuthorEntity> {

    override fun get(): CommentAuthorEntity {
        // The uuid is required and becomes the entity id, and the exception carries this DTO.
        val safeUuid = uuid.nullIfBlank() ?: throw DataException(this, "missing uuid")
        // Falls back to the uuid when no name is given
        val safeName = name.nullIfBlank() ?: uuid.nullIfBlank() ?: throw DataException(this, "missing name or uuid")
        // Only pic_small feeds the avatar, which may stay null.
        val safeAvatar = pic_small.nullIfBlank()

        return CommentAuthorEntity(
            id = safeUuid,
            pseudo = safeName,
            avatar = safeAvatar
        )
    }
}
