package com.midezo.kmm.logic.article.sport

import app.time.serial.InstantSerializer
import com.midezo.kmm.logic.media.PictureEntity
import com.midezo.kmm.utils.EnumCompanion
import com.midezo.kmm.utils.SearchableEnum
import java.time.Instant
import kotlinx.serialization.Serializable
import serial.SerializableType

/**
 * A match: both teams with their score, when it started, the minutes it stood paused, its status.
 */
@Serializable
data class ScoreBoardEntity(
    val title: String?,
    val subtitle: String?,
    val team1Score: TeamScoreEntity,
    val team2Score: TeamScoreEntity,
    @Serializable(with = InstantSerializer::class)
    val startTime: Instant?,
    val pausedTime: Int,
    val status: Status,
    val background: PictureEntity?,
) : SerializableType {

    @Serializable
    enum class Status(override val value: String) : SearchableEnum {
        PENDING("PENDING"), ONGOING("ONGOING"), PAUSED("PAUSED"), ENDED("ENDED"), CANCELED("CANCELED");

        companion object : EnumCompanion<Status>
    }
}

/**
 * Splits on single spaces only, so tabs and newlines stay inside a word.
 */
fun String.capitalizeEachWord(): String =
    split(" ").joinToString(" ") { it.capitalizeWord() }

fun String.capitalizeWord(): String = replaceFirstChar { it.titlecase() }
