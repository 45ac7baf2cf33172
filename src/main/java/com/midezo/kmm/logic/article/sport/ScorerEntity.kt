/*
 * Serializable record of one scorer: a player name and an optional time.
 */
package com.midezo.kmm.logic.article.sport

import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
data class ScorerEntity(
    val playerName: String,
    val time: String?
) : SerializableType
