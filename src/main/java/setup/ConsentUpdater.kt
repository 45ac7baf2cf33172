package setup

import analytics.TrackerManager
import app.startup.MainApplication
import fr.torrolix.midezo.clone.core.consent.DidomiListener
import io.didomi.sdk.events.ConsentChangedEvent

/**
 * Brings the consent state to the trackers, and a consent event to the application's consent
 * listeners. Runs once when the consent SDK is ready, and on every consent change.
 */
class ConsentUpdater(private val application: MainApplication, private val id: Int) :
    () -> Unit, (ConsentChangedEvent) -> Unit {

    override fun invoke() {
        when (id) {
            2 -> TrackerManager.instance.updateConsent()
            else -> throw IllegalArgumentException("Unknown consent update $id")
        }
    }

    override fun invoke(event: ConsentChangedEvent) {
        invoke()
        @Suppress("UNCHECKED_CAST")
        (application.consentSdks.value as List<DidomiListener>).forEach { it.onDidomiConsentUpdate(event) }
    }
}
