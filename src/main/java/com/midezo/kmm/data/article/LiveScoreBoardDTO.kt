package com.midezo.kmm.data.article

import com.midezo.kmm.data.media.PictureDTO
import com.midezo.kmm.logic.article.sport.ScoreBoardEntity
import com.midezo.kmm.logic.article.sport.ScorerEntity
import com.midezo.kmm.logic.article.sport.SportTeamEntity
import com.midezo.kmm.logic.article.sport.TeamScoreEntity
import com.midezo.kmm.logic.media.PictureEntity
import app.time.serial.InstantParser.parseInstant
import app.errors.DataException
import kotlinx.serialization.Serializable
import fr.priralin.kmm.core.log.SharedLogger
import app.provider.Provider
import serial.SerializableType
import com.midezo.kmm.utils.nullIfEmpty

/**
 * Every field defaults to null so decoding never fails on absent keys. Required values are checked
 * in get().
 */
@Serializable
data class LiveScoreBoardDTO(
    val title: String? = null,
    val subtitle: String? = null,
    val team1Score: TeamScoreDTO? = null,
    val team2Score: TeamScoreDTO? = null,
    val startTime: String? = null,
    val pausedTime: String? = null,
    val status: String? = null,
    val background: PictureDTO? = null
) : Provider<SerializableType> {

    /**
     * Throws DataException when either team score or the status is missing, or the status matches
     * no enum value. A missing, empty or non-numeric pausedTime becomes 0.
     */
    override fun get() = ScoreBoardEntity(
        title = title.nullIfEmpty(),
        subtitle = subtitle.nullIfEmpty(),
        team1Score = team1Score?.get()
            ?: run { throw DataException(this, "missing ${TeamScoreEntity::class.simpleName}") },
        team2Score = team2Score?.get()
            ?: run { throw DataException(this, "missing ${TeamScoreEntity::class.simpleName}") },
        startTime = startTime?.let { parseInstant(it) },
        pausedTime = pausedTime.nullIfEmpty()?.toIntOrNull() ?: 0,
        // Status is looked up by its serialized value
        status = status?.let { value ->
            ScoreBoardEntity.Status.values().firstOrNull { it.value == value }
                ?: throw DataException(
                    ScoreBoardEntity.Status,
                    "Unknown enum value ${ScoreBoardEntity.Status::class}: $value"
                )
        } ?: run { throw DataException(this, "missing status") },
        background = background?.let {
            // A background that fails to parse is logged and left null, so the scoreboard is still
            // built.
            try {
                it.get()
            } catch (e: Throwable) {
                SharedLogger.warn("Fail to parse ${PictureEntity::class.simpleName} (skipped)", e)
                null
            }
        }
    )

    @Serializable
    data class TeamScoreDTO(
        val team: TeamDTO? = null,
        val score: String? = null,
        val scorers: List<ScorerDTO>? = null,
    ) : Provider<SerializableType> {

        override fun get() = TeamScoreEntity(
            team = team?.get() ?: run { throw DataException(this, "missing team") },
            score = score.nullIfEmpty() ?: run {
                // An empty or missing score is shown as "0". The DataException is only built for
                // the log and is never thrown.
                SharedLogger.warn("No score defined : display \"0\" instead", DataException(this, "missing score"))
                "0"
            },
            // Scorers that fail to parse are skipped
            scorers = scorers?.mapNotNull {
                // A scorer that throws is logged and dropped, so the other scorers are kept. A
                // null list gives an empty list.
                try {
                    it.get()
                } catch (e: Throwable) {
                    SharedLogger.warn("Fail to parse ${ScorerEntity::class.simpleName} (skipped)", e)
                    null
                }
            } ?: emptyList()
        )

        @Serializable
        data class ScorerDTO(
            val playerName: String? = null,
            val time: String? = null,
        ) : Provider<SerializableType> {

            // Throws when playerName is missing or empty. An empty time becomes null.
            override fun get() = ScorerEntity(
                playerName = playerName.nullIfEmpty() ?: run { throw DataException(this, "missing player name") },
                time = time.nullIfEmpty(),
            )
        }

        @Serializable
        data class TeamDTO(
            val name: String? = null,
            val shortname: String? = null,
            val picture: PictureDTO? = null,
        ) : Provider<SportTeamEntity> {
            /**
             * Throws only when both name and shortname are empty. shortName stays null when empty,
             * even if name fell back to it.
             */
            override fun get() = SportTeamEntity(
                // Falls back to the short name when no name is given
                name = name.nullIfEmpty()
                    ?: shortname.nullIfEmpty()
                    ?: run { throw DataException(this, "missing team name") },
                shortname = shortname.nullIfEmpty(),
                picture = picture?.let {
                    try {
                        it.get()
                    } catch (e: Throwable) {
                        SharedLogger.warn("Fail to parse ${PictureEntity::class.simpleName} (skipped)", e)
                        null
                    }
                }
            )
        }
    }
}
