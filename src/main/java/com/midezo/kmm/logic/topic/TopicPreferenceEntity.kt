/*
 * Pairs a topic with its favorite flag, serializable so lists of them can be cached.
 */
package com.midezo.kmm.logic.topic

import serial.SerializableType
import kotlinx.serialization.Serializable

@Serializable
data class TopicPreferenceEntity(
  val topic: TopicEntity,
  val favorite: Boolean,
) : SerializableType
