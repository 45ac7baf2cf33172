package com.midezo.kmm.data.topic

import com.midezo.kmm.data.article.LiveScoreBoardDTO
import com.midezo.kmm.data.media.PictureDTO
import com.midezo.kmm.logic.article.sport.ScoreBoardEntity
import com.midezo.kmm.logic.article.sport.TeamScoreEntity
import com.midezo.kmm.logic.media.PictureEntity

import exception.MappingException

import kotlinx.serialization.Serializable

import logging.Logger

import mapper.DtoMapper

import text.sanitize

import time.parseInstant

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
) : DtoMapper<ScoreBoardEntity> {

    /**
     * Throws MappingException when a team score or the status is missing, or when status matches
     * no Status value exactly. Unlike the background, these fields fail the whole mapping.
     */
    override fun toEntity(): ScoreBoardEntity {
        // A pausedTime that is missing, or not an integer after sanitizing, maps to 0 rather than
        // failing.
        return ScoreBoardEntity(
            sanitize(title),
            sanitize(subtitle),
            team1Score?.toEntity() ?: throw MappingException(this, "missing ${TeamScoreEntity::class.simpleName}"),
            team2Score?.toEntity() ?: throw MappingException(this, "missing ${TeamScoreEntity::class.simpleName}"),
            startTime?.let { parseInstant(it) },
            sanitize(pausedTime)?.let { it.toIntOrNull() } ?: 0,
            status?.let { string ->
                ScoreBoardEntity.Status.values().find { it.value == string } ?: throw MappingException(ScoreBoardEntity.Status, "Unknown enum value ${ScoreBoardEntity.Status::class}: $string")
            } ?: throw MappingException(this, "missing status"),
            // A background that fails to map is logged and left out
            runCatching {
                background?.toEntity()
            }.onFailure { cause ->
                Logger.log("Fail to parse ${PictureEntity::class.simpleName} (skipped)", cause)
            }.getOrNull()
        )
    }
}
