/*
 * Holds the car's two tabs as lists of playlists, which are read home first, then news.
 */
package com.midezo.kmm.logic.audio

import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
data class AudioCarTabsEntity(
    val home: List<PlaylistEntity>,
    val news: List<PlaylistEntity>
): SerializableType
