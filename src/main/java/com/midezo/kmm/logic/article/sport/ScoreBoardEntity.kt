package com.midezo.kmm.logic.article.sport

import app.time.serial.InstantSerializer
import com.midezo.kmm.logic.media.PictureEntity
import com.midezo.kmm.utils.EnumCompanion
import com.midezo.kmm.utils.SearchableEnum
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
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

    /** The start day as read aloud, e.g. "Lundi 14 Décembre" (empty without a start time). */
    val readableStartDate: String
        get() = startTime?.let { DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.FRENCH).withZone(ZoneId.systemDefault()).format(it).capitalizeEachWord() }.orEmpty()

    /** The start time, e.g. "20h45" (empty without a start time). */
    val readableStartTime: String
        get() = startTime?.let { DateTimeFormatter.ofPattern("HH'h'mm", Locale.FRENCH).withZone(ZoneId.systemDefault()).format(it) }.orEmpty()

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
