package fr.torrolix.midezo.clone.core.tracking.analyser

/**
 * A class that analyses a succession of events to detect potential issues
 *
 * <br><br>
 * Note : the order of the events is very important
 *
 * @param TE the type of the event
 *
 * @property eventIntervalToleranceInMs the maximum difference in time between two events for them
 * to be considered "simultaneous"
 *
 * @see Suspicion
 */
abstract class EventAnalyzer<TE>(
    private val eventIntervalToleranceInMs: Long = 150
) {

    var previousEvent: Pair<InstantInMillis, TE>? = null
        private set

    private val _suspicions: ArrayList<Suspicion<TE>> = arrayListOf()

    /**
     * This exposes the backing list itself, not a copy, so it keeps changing as events arrive.
     */
    val suspicions: List<Suspicion<TE>>
        get() = _suspicions

    /**
     * Receives an event to analyse
     *
     * Checks if the event is considered suspicious an then checks if its order and proximity with
     * the previous event
     */
    fun appendTrackingEvent(event: TE) {
        // The first event, with no predecessor, only gets this validity check.
        checkEventValidity(event)?.also { onSuspicionNoticed(it) }

        previousEvent?.let { (previousEventTimestamp, previousEventData) ->
            val currentTimestamp = System.currentTimeMillis()
            compareWithNeighboringEvents(
                event,
                currentTimestamp,
                previousEventData,
                previousEventTimestamp
            ).forEach { onSuspicionNoticed(it) }
        }

        // The timestamp is taken after this event's checks and callbacks have run, so slow
        // suspicion handling shortens the next measured delay.
        previousEvent = Pair(System.currentTimeMillis(), event)
    }

    /**
     * Checks if an event is empty
     */
    abstract fun isEmpty(event: TE): Boolean

    /**
     * Checks if two events are similar
     */
    abstract fun areSimilar(event: TE, event2: TE): Boolean

    /**
     * Checks the validity of an event and returns a corresponding [Suspicion] if appropriate.
     */
    open fun checkEventValidity(event: TE): Suspicion<TE>? =
        if (isEmpty(event)) Suspicion.EmptyEvent(event) else null

    /**
     * Checks if two events are strictly equal.
     */
    open fun isEqual(event: TE, event2: TE): Boolean = event == event2

    /**
     * Records a detected suspicion
     */
    open fun onSuspicionNoticed(suspicion: Suspicion<TE>) {
        _suspicions.add(suspicion)
    }

    /**
     * Compares an event to the most recent event
     */
    open fun compareWithNeighboringEvents(
        event: TE,
        time: InstantInMillis,
        previousEvent: TE,
        previousTime: InstantInMillis
    ): List<Suspicion<TE>> = buildList {
        val deltaTime = time - previousTime
        // Identical takes precedence, so an identical pair is never also reported as similar.
        when {
            isEqual(event, previousEvent) ->
                add(Suspicion.IdenticalEvents(event, previousEvent, deltaTime))
            areSimilar(event, previousEvent) ->
                add(Suspicion.SimilarEvents(event, previousEvent, deltaTime))
        }

        // Simultaneity is checked independently of the match above. For example, the same event
        // repeated after 100 ms yields both IdenticalEvents and SimultaneousEvents.
        if (areSimultaneous(event, time, previousEvent, previousTime))
            add(Suspicion.SimultaneousEvents(event, previousEvent, deltaTime))
    }

    /**
     * The bound is inclusive: with the default 150 ms, a delay of 150 counts as simultaneous and
     * 151 does not.
     */
    open fun areSimultaneous(
        event: TE,
        time: InstantInMillis,
        previousEvent: TE,
        previousTime: InstantInMillis
    ): Boolean = time - previousTime <= eventIntervalToleranceInMs

    /**
     * Cleans the [previousEvent] and [suspicions]
     */
    open fun clear() {
        // After clearing, the next event is treated as the first one.
        previousEvent = null
        _suspicions.clear()
    }

    companion object

    /**
     * A suspicion for logic holes in the succession of suspicious events
     *
     * @param TE the type of the event
     * @property event the suspicious event
     */
    sealed class Suspicion<TE>(
        open val event: TE
    ) {
        /**
         * The event received is empty
         */
        data class EmptyEvent<TE>(
            override val event: TE
        ) : Suspicion<TE>(event)

        /**
         * Two consecutive events are similar, indicating a potential repetition
         */
        data class SimilarEvents<TE>(
            override val event: TE,
            val event2: TE,
            val delayInBetweenInMs: Long,
        ) : Suspicion<TE>(event)

        /**
         * Two consecutive events are identical, indicating a potential duplication
         */
        data class IdenticalEvents<TE>(
            override val event: TE,
            val event2: TE,
            val delayInBetweenInMs: Long,
        ) : Suspicion<TE>(event)

        /**
         * Two consecutive events are almost simultaneous, indicating a potential timing issue
         */
        data class SimultaneousEvents<TE>(
            override val event: TE,
            val event2: TE,
            val delayInBetweenInMs: Long,
        ) : Suspicion<TE>(event)
    }
}
