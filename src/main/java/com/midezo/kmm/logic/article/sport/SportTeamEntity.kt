/*
 * Serializable team description with a required name and an optional short name and picture, each
 * bound to an explicit serial key.
 */
package com.midezo.kmm.logic.article.sport

import com.midezo.kmm.logic.media.PictureEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
data class SportTeamEntity(
    @SerialName("name") val name: String,
    @SerialName("shortname") val shortname: String?,
    @SerialName("picture") val picture: PictureEntity?
) : SerializableType
