package fr.torrolix.midezo.clone.core.tracking.analyser

import com.midezo.kmm.logic.tracking.isSimilarTo
import com.midezo.kmm.tracking.TrackingEvent

/**
 * An example implementation of an [EventAnalyzer]. The non-type-safe [TrackingEvent] is handled by
 * this class. It is possible to provide a callback [onSuspicionEmitted] to be able to do something
 * (log, error, reporting, etc.)
 *
 * @param onSuspicionEmitted a callback that is called by [onSuspicionNoticed]
 */
class TrackingEventAnalyser(
    private val onSuspicionEmitted: (EventAnalyzer.Suspicion<TrackingEvent>) -> Unit
) : EventAnalyzer<TrackingEvent>() {

    override fun onSuspicionNoticed(suspicion: Suspicion<TrackingEvent>) {
        // The base call runs first, so suspicions already contains this entry when the callback
        // runs.
        super.onSuspicionNoticed(suspicion)
        onSuspicionEmitted(suspicion)
    }

    /**
     * Two similar tracking events must have the same name and similar parameters.
     */
    override fun areSimilar(event: TrackingEvent, event2: TrackingEvent): Boolean {
        val areBothTrackingNamesEqual = event.name == event2.name
        if (!areBothTrackingNamesEqual) return false

        // Null params on the first event always make the pair dissimilar.
        return event.params?.isSimilarTo(event2.params) ?: false
    }

    override fun areSimultaneous(
        event: TrackingEvent,
        time: InstantInMillis,
        previousEvent: TrackingEvent,
        previousTime: InstantInMillis
    ): Boolean {
        // Only same-named events can be simultaneous, so differently named events fired together
        // are never flagged.
        return super.areSimultaneous(event, time, previousEvent, previousTime)
                && event.name == previousEvent.name
    }

    /**
     * Check if both tracking name and tracking parameters are empty.
     */
    override fun isEmpty(event: TrackingEvent): Boolean {
        val hasEmptyName = event.name.isBlank()
        val hasEmptyParams = event.params == null

        // Both conditions are required: a blank name with params, or a name with null params, is
        // not empty.
        return hasEmptyName && hasEmptyParams
    }
}
