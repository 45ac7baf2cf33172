/*
 * DidomiListener built from an Application, whose consent update handler has an empty body.
 */
package fr.torrolix.midezo.clone.core.consent

import android.app.Application

import io.didomi.sdk.events.ConsentChangedEvent

class OguryDidomiListener(application: Application) : DidomiListener() {
    override fun onDidomiConsentUpdate(event: ConsentChangedEvent) {
    }
}
