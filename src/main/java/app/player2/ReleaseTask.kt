/*
 * A Runnable that either releases a player event dispatcher's listeners or flushes the event
 * queue, chosen by eventType when it runs; target must have the type that the chosen branch casts
 * it to.
 */
package app.player2

import appevents.EventQueue
import appevents.FlushReason
import common.ReleaseEvent
import crash.CrashShieldTracker

/** Runs one of two tasks on [target], picked by [eventType]. */
public class ReleaseTask : Runnable {
    val eventType: Int
    val target: Any?

    constructor(target: Any?, eventType: Int) {
        this.eventType = eventType
        this.target = target
    }

    override public fun run() {
        when (eventType) {
            // Send a ReleaseEvent first, then mark each listener holder released and, where one
            // still needs it, deliver its iteration-finished event with the built flags before
            // clearing the set.
            0 -> {
                val dispatcher = target as PlayerEventDispatcher
                dispatcher.sendEvent(dispatcher.currentEventTime(), 1036, ReleaseEvent())
                val listeners = dispatcher.listeners
                val holders = listeners.holders
                for (holder in holders) {
                    holder.released = true
                    if (holder.needsIterationFinishedEvent) {
                        val flags = holder.flagsBuilder.build()
                        val listener = holder.listener
                        listeners.iterationFinishedEvent.invoke(listener, flags)
                    }
                }
                holders.clear()
                listeners.released = true
                return
            }
            else -> {
                val reason = target as FlushReason
                // Skip the flush while the tracker reports EventQueue as crashing; any throw is
                // handed to the tracker instead of propagating.
                if (!CrashShieldTracker.isCrashing(EventQueue::class.java)) {
                    try {
                        EventQueue.flush(reason)
                    } catch (e: Throwable) {
                        CrashShieldTracker.handle(EventQueue::class.java, e)
                    }
                }
                return
            }
        }
    }
}
