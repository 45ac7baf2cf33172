/*
 * Chains processors so that each one receives the previous one's output, in list order. Processors
 * can be added or removed through the delegated MutableList methods, and an empty list returns the
 * input unchanged.
 */
package analytics.processing

import io.piano.android.analytics.model.Event

/** Processor created from an ordered list of processors */
internal class EventProcessorList(private val processors: MutableList<EventProcessor>) : EventProcessor, MutableList<EventProcessor> by processors {
    override fun process(events: List<Event>): List<Event> {
        var result = events
        processors.forEach { processor ->
            result = processor.process(result)
        }
        return result
    }
}
