/*
 * Holds either a list of timed cues ordered by start time or the target of a page-bitmap callback,
 * and kind decides which methods can run. For cues, addCues keeps the list sorted and
 * findInsertionIndex finds the first entry starting after a time. cuesAt, the two change-time
 * queries and discardCuesBefore all rely on that order. For bitmaps, kind 0 stores the second page
 * on a RalvaVelView and retries failures from the main looper, sharing the view's retry count with
 * the first-page listener.
 */
package app.ralvavel

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.zalnolix.SinglePageViewHolder
import com.google.common.base.Preconditions
import com.google.common.collect.ImmutableList
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.zoom.RalvaVelView
import com.evdarix.onereader.repository.BaseListener
import cues.CueResolver
import androidx.media3.common.text.Cue
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.text.CuesWithTiming

/**
 * target must match kind: the cue methods need the list (kind 3), the bitmap callbacks a
 * RalvaVelView (kind 0), and parseDolbyVisionCodecs stores a codec string (kind 1).
 */
class ZoomSeekTable(
    val target: Any,
    val kind: Int
) : BaseListener<Bitmap>, CueResolver {

    // kind 3: backing list of timed cues, ordered by start time
    constructor() : this(ArrayList<CuesWithTiming>(), 3)

    /**
     * Returns the next time after positionUs at which the shown cues change: the first start if it
     * is still ahead, otherwise the earlier of the next start and the end of the entry in effect,
     * and finally the last entry's end.
     */
    override fun nextChangeTimeUs(positionUs: Long): Long {
        @Suppress("UNCHECKED_CAST")
        val list = target as ArrayList<CuesWithTiming>
        if (list.isEmpty()) {
            // Long.MIN_VALUE means no further change.
            return Long.MIN_VALUE
        }

        val firstStartUs: Long = list[0].startTimeUs
        if (positionUs < firstStartUs) {
            return firstStartUs
        }

        for (i in 1 until list.size) {
            val entryStartUs = list[i].startTimeUs
            if (positionUs < entryStartUs) {
                val previousEndUs = list[i - 1].endTimeUs
                // Example: with entries [0,50) and [100,200), position 30 gives 50. At 70, the
                // previous end 50 is not after the position, so the result is 100. When entries
                // overlap, the next start comes first.
                return if (previousEndUs == TIME_UNSET || previousEndUs <= positionUs || previousEndUs >= entryStartUs) {
                    entryStartUs
                } else {
                    previousEndUs
                }
            }
        }

        // Past every start, only the last entry's end can still change the output.
        val lastEndUs = list.last().endTimeUs
        return if (lastEndUs != TIME_UNSET && positionUs < lastEndUs) {
            lastEndUs
        } else {
            Long.MIN_VALUE
        }
    }

    // Inserts the cues by start time; returns whether they are shown at timeUs
    override fun addCues(cues: CuesWithTiming, timeUs: Long): Boolean {
        val startUs = cues.startTimeUs
        // A start of TIME_UNSET cannot be ordered, so it throws IllegalArgumentException.
        Preconditions.checkArgument(startUs != TIME_UNSET)
        var displayed = startUs <= timeUs &&
            (cues.endTimeUs == TIME_UNSET || timeUs < cues.endTimeUs)

        @Suppress("UNCHECKED_CAST")
        val list = target as ArrayList<CuesWithTiming>
        // Scanning from the end inserts cues that arrive in order in one step. An equal start goes
        // after the existing entries.
        for (i in list.size - 1 downTo 0) {
            if (startUs >= list[i].startTimeUs) {
                list.add(i + 1, cues)
                return displayed
            }
            // An existing entry that starts after the new cues but at or before timeUs is the one
            // cuesAt would pick, so the new cues are not shown.
            if (list[i].startTimeUs <= timeUs) {
                displayed = false
            }
        }
        list.add(0, cues)
        return displayed
    }

    /**
     * Uses only the last entry starting at or before timeUs. Example: with entries [0,50) and
     * [100,unset), time 120 returns the second entry's cues, while time 60 returns an empty list
     * because 60 is past the end 50.
     */
    override fun cuesAt(timeUs: Long): ImmutableList<Cue> {
        val index = findInsertionIndex(timeUs)
        // An index of 0 means no entry has started by timeUs.
        if (index == 0) {
            return ImmutableList.of()
        }

        @Suppress("UNCHECKED_CAST")
        val list = target as ArrayList<CuesWithTiming>
        val entry = list[index - 1]
        val endUs = entry.endTimeUs
        val result = if (endUs == TIME_UNSET || timeUs < endUs) {
            entry.cues
        } else {
            ImmutableList.of()
        }
        return result
    }

    override fun clear() {
        @Suppress("UNCHECKED_CAST")
        (target as ArrayList<CuesWithTiming>).clear()
    }

    /**
     * Returns the latest change at or before timeUs: an exact start, the start of the entry still
     * shown, or the end of the entry that last finished. It returns TIME_UNSET when the list is
     * empty or timeUs is before the first start.
     */
    override fun previousChangeTimeUs(timeUs: Long): Long {
        @Suppress("UNCHECKED_CAST")
        val list = target as ArrayList<CuesWithTiming>

        if (!list.isEmpty() && timeUs >= list[0].startTimeUs) {
            for (i in 1 until list.size) {
                val entryStartUs = list[i].startTimeUs
                if (timeUs == entryStartUs) {
                    return entryStartUs
                }
                if (timeUs < entryStartUs) {
                    val previous = list[i - 1]
                    val previousEndUs = previous.endTimeUs
                    // Example: with entries [0,50) and [100,200), time 30 gives 0 because the
                    // first entry is still shown, and time 70 gives its end, 50.
                    return if (previousEndUs == TIME_UNSET || previousEndUs > timeUs) {
                        previous.startTimeUs
                    } else {
                        previousEndUs
                    }
                }
            }
            val last = list.last()
            val lastEndUs = last.endTimeUs
            return if (lastEndUs == TIME_UNSET || timeUs < lastEndUs) {
                last.startTimeUs
            } else {
                lastEndUs
            }
        }
        return TIME_UNSET
    }

    /**
     * Drops entries that start before the one in effect at timeUs.
     */
    override fun discardCuesBefore(timeUs: Long) {
        val index = findInsertionIndex(timeUs)
        if (index == 0) {
            return
        }

        @Suppress("UNCHECKED_CAST")
        val list = target as ArrayList<CuesWithTiming>

        val previousEndUs = list[index - 1].endTimeUs

        // keep the entry before index while it may still be shown at timeUs
        val trimToIndex = if (previousEndUs == TIME_UNSET || previousEndUs >= timeUs) {
            index - 1
        } else {
            index
        }

        // Example: with entries [0,50) and [40,80) at 60, index is 2. The entry [40,80) ends after
        // 60, so trimToIndex is 1 and only [0,50) is removed.
        list.subList(0, trimToIndex).clear()
    }

    // Index of the first entry starting after timeUs, or the list size
    fun findInsertionIndex(timeUs: Long): Int {
        // Linear scan from the front. With equal starts it steps past all of them, so an entry
        // starting exactly at timeUs counts as already begun.
        var index = 0
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val list = target as ArrayList<CuesWithTiming>
            if (index >= list.size) {
                return list.size
            }
            if (timeUs < list[index].startTimeUs) {
                return index
            }
            index++
        }
    }

    /**
     * Only kind 0 handles success; the other kinds ignore it.
     */
    override fun onSuccessListener(result: Bitmap) {
        when (kind) {
            0 -> {
                val view = target as RalvaVelView
                if (!view.destroyed) {
                    // The second-page bitmap is kept, and both are shown once the first one is there too.
                    view.secondBitmap = result

                    // The second page's size is taken from the decoded bitmap in pixels.
                    view.secondPage?.width = result.width.toFloat()
                    view.secondPage?.height = result.height.toFloat()

                    // Whichever bitmap arrives last calls onBitmapsLoaded. If the first one is
                    // still missing, the first-page listener makes the call when it arrives.
                    if (RalvaVelView.firstBitmapOf(view) != null) {
                        RalvaVelView.onBitmapsLoaded(view)
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onFailure(e: ReaderError) {
        when (kind) {
            0 -> {
                val view = target as RalvaVelView
                if (!view.destroyed) {
                    // This uses the same post-decremented count as the first page, so both pages draw
                    // on one retry count.
                    if (view.loadAttemptsLeft-- > 0) {
                        Log.i("RalvaVelView", "Try again...")
                        // retry loading the second page
                        val handler = Handler(Looper.getMainLooper())
                        val runnable = ZoomSecondPageRunnable(view, 0)
                        handler.postDelayed(runnable, 1000L)
                    } else {
                        // Once the count is spent, the error goes to the view's listener, or is
                        // dropped if there is none.
                        view.listener?.onFailure(e)
                    }
                }
            }
            else -> {
                // Any kind other than 0 casts target to SinglePageViewHolder, so a cue list or
                // codec string as target throws ClassCastException here.
                val holder = target as SinglePageViewHolder
                holder.onFailure(e)
            }
        }
    }

    companion object {
        /**
         * Equals Long.MIN_VALUE + 1, so it differs from the Long.MIN_VALUE that nextChangeTimeUs
         * returns for no further change.
         */
        private const val TIME_UNSET = -9223372036854775807L

        // Builds a codecs string ("dvhe", "hev1" or "avc3" with profile and level)
        @JvmStatic
        fun parseDolbyVisionCodecs(data: ParsableByteArray): ZoomSeekTable? {
            // Expects the read position to sit two bytes before the profile byte.
            data.skipBytes(2)

            val profileData = data.readUnsignedByte()
            val profileId = profileData shr 1
            // The profile is the top seven bits of the first byte. The level has six bits: its
            // high bit is the first byte's low bit, and its low five bits are bits 3 to 7 of the
            // second byte.
            val levelId = ((data.readUnsignedByte() shr 3) and 0x1f) or ((profileData and 1) shl 5)
            val codecPrefix = when {
                // Profiles other than 4, 5, 7, 8 and 9 return null, and no instance is built.
                profileId == 4 || profileId == 5 || profileId == 7 -> "dvhe"
                profileId == 8 -> "hev1"
                profileId == 9 -> "avc3"
                else -> return null
            }
            val levelStr = (if (levelId >= 10) "." else ".0") + levelId
            // Example: bytes 0x0A then 0x30 give profile 5 and level 6, so the string is
            // dvhe.05.06. A level of 12 would give .12.
            val fullCodecString = "$codecPrefix.0$profileId$levelStr"

            // Because target is a String, calling the cue methods on this instance throws
            // ClassCastException.
            return ZoomSeekTable(fullCodecString, 1)
        }
    }
}
