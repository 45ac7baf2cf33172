/*
 * Holds an author query response with an optional HTTP status and author.
 */
package com.midezo.kmm.data.comment

import kotlinx.serialization.Serializable

@Serializable
data class CommentAuthorQueryDTO(
    val http_status: Int? = null,
    val result: CommentAuthorDTO? = null
)
