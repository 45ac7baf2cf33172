package analytics.processing

import io.piano.android.analytics.model.Event

/** Transforms a list of events */
interface EventProcessor {
    /**
     * The implementations shown return a list mapped one-to-one from the input.
     */
    fun process(events: List<Event>): List<Event>
}
