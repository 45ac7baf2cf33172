/*
 * Serializable audio record: url_, text and a duration that defaults to null.
 */
package com.midezo.kmm.logic.media

import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
data class AudioEntity(
  val url_: String,
  val text: String,
  val duration: Int? = null
) : SerializableType
