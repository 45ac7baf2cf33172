package com.midezo.kmm.data.topic

import com.midezo.kmm.data.article.LiveScoreBoardDTO
import com.midezo.kmm.data.media.PictureDTO
import com.midezo.kmm.logic.article.sport.ScoreBoardEntity
import com.midezo.kmm.logic.article.sport.TeamScoreEntity
import com.midezo.kmm.logic.media.PictureEntity

import app.errors.DataException

import kotlinx.serialization.Serializable

import fr.priralin.kmm.core.log.SharedLogger

import app.provider.Provider

import com.midezo.kmm.utils.nullIfBlank

import app.time.serial.InstantParser.parseInstant

@Serializable
data class ScoreBoardDTO(
    val title: String,
    val subtitle: String?,
    val team1Score: LiveScoreBoardDTO.TeamScoreDTO,
    val team2Score: LiveScoreBoardDTO.TeamScoreDTO,
    val startTime: String?,
    val pausedTime: String?,
    val status: String,
    val background: PictureDTO?
) : Provider<ScoreBoardEntity> {

    /**
     * Throws DataException when a team score or the status is missing, or when status matches
     * no Status value exactly. Unlike the background, these fields fail the whole mapping.
     */
    override fun get(): ScoreBoardEntity {
        // A pausedTime that is missing, or not an integer after sanitizing, maps to 0 rather than
        // failing.
        return ScoreBoardEntity(
            title.nullIfBlank(),
            subtitle.nullIfBlank(),
            team1Score?.get() ?: throw DataException(this, "missing ${TeamScoreEntity::class.simpleName}"),
            team2Score?.get() ?: throw DataException(this, "missing ${TeamScoreEntity::class.simpleName}"),
            startTime?.let { parseInstant(it) },
            pausedTime.nullIfBlank()?.let { it.toIntOrNull() } ?: 0,
            status?.let { value ->
                ScoreBoardEntity.Status.values().find { it.value == value } ?: throw DataException(ScoreBoardEntity.Status, "Unknown enum value ${ScoreBoardEntity.Status::class}: $value")
            } ?: throw DataException(this, "missing status"),
            // A background that fails to map is logged and left out
            runCatching {
                background?.get()
            }.onFailure { cause ->
                SharedLogger.warn("Fail to parse ${PictureEntity::class.simpleName} (skipped)", cause)
            }.getOrNull()
        )
    }
}
