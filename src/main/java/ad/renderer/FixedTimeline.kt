/*
 * Supplies a CueTimeline with one event at time zero whose cues are the wrapped value cast to a
 * list.
 */
package ad.renderer

import cues.CueTimeline

internal class FixedTimeline(
    val value: Any
) : CueTimeline {

    override fun nextEventIndex(timeUs: Long): Int {
        return -1
    }

    override fun eventTime(index: Int): Long {
        return 0L
    }

    override fun cues(timeUs: Long): List<*> {
        return value as List<*>
    }

    override fun eventCount(): Int {
        return 1
    }

}
