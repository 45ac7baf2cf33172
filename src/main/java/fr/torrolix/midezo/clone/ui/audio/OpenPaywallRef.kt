/*
 * Opens the subscription plan screen from the audio screen. Both the adapter and the nav bar's
 * subscribe button use it.
 */
package fr.torrolix.midezo.clone.ui.audio

import android.content.Intent
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import app.ui3.Navigator

class OpenPaywallRef(private val fragment: AudioFragment) : () -> Unit {
    override fun invoke() {
        val context = fragment.requireContext()
        // Opened as a modal with skip disabled and the default placement, matching the path
        // CtaFallbackRef takes for a CTA without a url.
        val intent = Intent(context, FentenoPlanActivity::class.java)
            .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", true)
            .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", false)
            .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
        Navigator.startActivityHidingKeyboard(context, intent, true)
    }
}
