/*
 * Suspending handler for the subscriber space action: it fetches the user's subscriptions from
 * Fenteno, then either opens subscription management or shows a bottom sheet; it must be called
 * from a coroutine.
 */
package app.profile

import android.content.Intent
import app.callbacks2.BottomSheetFragment
import app.ui3.Navigator
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import fr.torrolix.midezo.clone.ui.subscription.SubscriptionManagementActivity
import io.fenteno.ext.Fenteno
import io.fenteno.models.PLYSubscriptionData

class SubscriberSpaceClickCoroutine(
    private val activity: ProfileActivity
)
{
    suspend operator fun invoke() {
        val plySubscriptionData = Fenteno.userSubscriptions()

        val subscription: PLYSubscriptionData? = Wc.q.L(plySubscriptionData)

        val planId = subscription?.product?.id

        // A subscription whose product has an id opens the management screen; a null subscription,
        // product or id shows the bottom sheet instead.
        if (planId != null) {
            val intent = Intent(activity, SubscriptionManagementActivity::class.java)
            Navigator.startActivityHidingKeyboard(activity, intent, true)
        } else {
            BottomSheetFragment().show(
                activity.supportFragmentManager,
                "SubscriberSpaceBottomSheet"
            )
        }
    }
}
