package com.midezo.kmm.data.comment

import kotlinx.serialization.Serializable

/** The comment service's answer to /embed/comments: whether the article has comments, and how many. */
@Serializable
data class CommentsStatusResponseDTO(
    val hasComments: Boolean = false,
    val resource: Resource? = null,
) {
    @Serializable
    data class Resource(val count: Int = 0)
}
