/*
 * Merges stored context properties into outgoing events and removes them from storage. As a
 * result, each stored entry is attached to the first event in the batch that it matches, and to no
 * later event. An event whose name is the wildcard takes every stored entry. Other events take
 * only the entries with an event-name pattern that matches their name.
 */
package analytics.processing

import io.piano.android.analytics.ContextPropertiesStorage
import io.piano.android.analytics.matchesPattern
import io.piano.android.analytics.model.Event
import io.piano.android.analytics.model.PropertyName as EventPropertyKey

internal val WILD_CARD = "*"

/** Adds context properties to each event */
class ContextPropertiesProcessor(private val contextPropertiesStorage: ContextPropertiesStorage) : EventProcessor {
    override fun process(events: List<Event>): List<Event> {
        return events.map { ev ->
            val eventPropertyKeys = ev.properties.map { EventPropertyKey(it.name) }

            // Retrieve all context properties for event & remove them
            val contextProps = if (ev.name == WILD_CARD) {
                contextPropertiesStorage.all.toList()
            } else {
                contextPropertiesStorage.all.filter { it.eventNames.any { name -> matchesPattern(name, ev.name) } }
            }
            contextPropertiesStorage.all.removeAll { it in contextProps }

            // Add all context properties to event
            val extraProps = contextProps.flatMap {
                it.properties
                    // Remove values passed with Event
                    .filterNot { p -> EventPropertyKey(p.name) in eventPropertyKeys }
            }
            // An event with nothing to add is returned as the same instance; otherwise the builder
            // adds the extra properties and builds a new event.
            if (extraProps.isEmpty()) ev else ev.toBuilder().apply { properties.addAll(extraProps) }.build()
        }
    }
}
