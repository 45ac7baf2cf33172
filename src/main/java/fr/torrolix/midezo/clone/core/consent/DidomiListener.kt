/*
 * Base type for handlers that react to Didomi consent change events.
 */
package fr.torrolix.midezo.clone.core.consent

import io.didomi.sdk.events.ConsentChangedEvent

abstract class DidomiListener {
    abstract fun onDidomiConsentUpdate(event: ConsentChangedEvent)
}
