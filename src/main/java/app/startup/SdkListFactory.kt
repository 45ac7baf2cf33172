/*
 * Lazy factory whose list holds exactly one consent listener, an OguryDidomiListener bound to the
 * application.
 */
package app.startup

import fr.torrolix.midezo.clone.core.consent.DidomiListener
import fr.torrolix.midezo.clone.core.consent.OguryDidomiListener

internal class SdkListFactory(private val application: MainApplication) : () -> List<DidomiListener> {
    override fun invoke(): List<DidomiListener> {
        return listOf(OguryDidomiListener(application))
    }
}
