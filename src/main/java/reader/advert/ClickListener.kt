package reader.advert

import android.view.View
import fr.torrolix.midezo.clone.ui.onboarding.notifications.OnboardingNotificationActivity

// Shared click listener: kind 0 closes the advert, any other kind forwards to the onboarding activity.
class ClickListener constructor(private val target: Any, private val kind: Int) : View.OnClickListener {
    /**
     * The target must match the kind: kind 0 needs an AdvertFragment. A mismatched pair fails the
     * cast when clicked.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as AdvertFragment).dismiss()
            else -> (target as OnboardingNotificationActivity).onButtonClick()
        }
    }
}
