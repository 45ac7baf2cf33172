/*
 * One team's side of a result: the team, its score held as text, and its scorers as nested
 * serializable entities.
 */
package com.midezo.kmm.logic.article.sport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
data class TeamScoreEntity(
    @SerialName("team") val team: SportTeamEntity,
    @SerialName("score") val score: String,
    @SerialName("scorers") val scorers: List<ScorerEntity>
) : SerializableType
