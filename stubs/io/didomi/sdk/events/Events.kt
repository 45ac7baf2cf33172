// Stand-in for the consent SDK's events (not served by any registry): only the members this app calls.
package io.didomi.sdk.events

class ConsentChangedEvent

open class EventListener {
    open fun consentChanged(event: ConsentChangedEvent) {}
}
