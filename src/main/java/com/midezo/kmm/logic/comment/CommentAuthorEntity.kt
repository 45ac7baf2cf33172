/*
 * Serializable record of a comment author's id and pseudo, plus an avatar that may be null.
 */
package com.midezo.kmm.logic.comment

import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
data class CommentAuthorEntity(
    val id: String,
    val pseudo: String,
    val avatar: String?,
) : SerializableType
