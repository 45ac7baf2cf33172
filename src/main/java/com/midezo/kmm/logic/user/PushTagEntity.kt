/*
 * Holds a push tag as a key and label pair, both required.
 */
package com.midezo.kmm.logic.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
data class PushTagEntity(
    @SerialName("key") val key: String,
    @SerialName("label") val label: String
) : SerializableType
