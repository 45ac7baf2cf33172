/*
 * Holds a playback position and length in milliseconds and formats them as elapsed and remaining
 * text, clamped so that neither runs past the duration.
 */
package midezo.midezo.iaudio.ui

import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import midezo.midezo.iaudio.utils.TimeUtils

data class PlayTimeState(
    val elapsedInMs: Long,
    val durationInMs: Long
) {
    val elapsedTime: String get() {
        // Despite its name, this value is still in milliseconds. An elapsed time of 95000 against
        // a duration of 90000 shows as 90 s. toSeconds truncates, so 1999 ms shows as 1 s.
        val elapsedInS = min(elapsedInMs, durationInMs)
        return TimeUtils.timeInSToString(TimeUnit.MILLISECONDS.toSeconds(elapsedInS), false)
    }

    val remainingTime: String get() {
        val remainingInMs = max(durationInMs - elapsedInMs, 0L)
        return TimeUtils.timeInSToString(TimeUnit.MILLISECONDS.toSeconds(remainingInMs), true)
    }

    companion object {
        val EMPTY: PlayTimeState by lazy { PlayTimeState(0, 0) }
    }
}
