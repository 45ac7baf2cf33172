/*
 * Serializable comment status of an article: whether it has comments, and their count.
 */
package com.midezo.kmm.logic.comment

import kotlinx.serialization.Serializable

@Serializable
data class CommentsStatusEntity(
    val hasComments: Boolean,
    val commentCount: Int,
)
