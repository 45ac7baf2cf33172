package cues

import androidx.media3.common.text.Cue
import androidx.media3.extractor.text.CuesWithTiming
import com.google.common.collect.ImmutableList

/**
 * The subtitle cues of a player's text track, held by start time: which cues show at a time, and
 * when they change next or changed last.
 */
interface CueResolver {

    /** Holds the cues; true when they show at timeUs. */
    fun addCues(cues: CuesWithTiming, timeUs: Long): Boolean

    fun cuesAt(timeUs: Long): ImmutableList<Cue>

    fun discardCuesBefore(timeUs: Long)

    fun previousChangeTimeUs(timeUs: Long): Long

    fun nextChangeTimeUs(positionUs: Long): Long

    fun clear()
}
