package fr.torrolix.midezo.clone.utils

import android.annotation.SuppressLint

/**
 * Helper class to manipulate time
 */
object TimeUtils {

    /**
     * Format time in second to string under the format "MM:SS" with a '-' prefix
     * when [remaining], a space otherwise
     */
    @SuppressLint("DefaultLocale")
    fun timeInSToString(timeInS: Long, remaining: Boolean): String {
        // Minutes are not wrapped into hours: 3725 s gives "-62:05" when remaining and " 62:05"
        // otherwise.
        val minutes: Long = timeInS / 60
        val seconds: Long = timeInS % 60
        return String.format(
            "%c%02d:%02d",
            if (remaining) '-' else ' ',
            minutes,
            seconds
        )
    }
}
