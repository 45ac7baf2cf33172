/*
 * Handles a CTA tap that may have no target. It opens the CTA's url when there is one, and
 * otherwise opens the subscription plan screen.
 */
package fr.torrolix.midezo.clone.ui.audio

import android.content.Intent
import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import app.ui3.Navigator

class CtaFallbackRef(private val fragment: AudioFragment) : (AudioPageBlockEntity.Cta?) -> Unit {
    override fun invoke(cta: AudioPageBlockEntity.Cta?) {
        val url = cta?.url
        if (url != null) {
            Navigator.openUrl(fragment.requireContext(), url)
        } else {
            // A null CTA and a CTA without a url both end up here. The plan screen opens as a
            // modal with skip disabled and the default placement, which are the same extras
            // OpenPaywallRef sends.
            val context = fragment.requireContext()
            val intent = Intent(context, FentenoPlanActivity::class.java)
                .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", true)
                .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", false)
                .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
            Navigator.startActivityHidingKeyboard(context, intent, true)
        }
    }
}
