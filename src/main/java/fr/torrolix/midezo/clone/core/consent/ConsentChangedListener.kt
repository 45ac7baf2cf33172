/*
 * Adapts a plain callback into a Didomi EventListener, forwarding each consent-changed event to
 * it.
 */
package fr.torrolix.midezo.clone.core.consent

import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener

class ConsentChangedListener(
    private val callback: (ConsentChangedEvent) -> Unit,
) : EventListener() {
    override fun consentChanged(event: ConsentChangedEvent) = callback(event)
}
