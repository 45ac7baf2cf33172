/*
 * Routes a click by type. Types 1 and 2 forward the view to a static handler on the target's
 * class. Any other nonzero type calls onProfileActionClicked on a ProfileActivity. Type 0 tracks a
 * subscribe click from a MenuFragment and opens FentenoPlanActivity.
 */
package app.search

import analytics.TrackerManager
import android.content.Intent
import android.view.View
import app.ui3.Navigator
import fr.torrolix.midezo.clone.ui.menu.MenuFragment
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import io.didomi.sdk.Y6_2

class ClickActionListener(
    private val target: Any,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (type == 1) {
            com.batch.android.f0.c_2.a(target as com.batch.android.f0.c_2, view)
            return
        }
        if (type == 2) {
            io.didomi.sdk.Y6_2.l(target as Y6_2, view)
            return
        }
        if (type != 0) {
            val activity = target as ProfileActivity
            activity.onProfileActionClicked()
            return
        }
        val menuFragment: MenuFragment = target as MenuFragment
        TrackerManager.instance.trackSubscribeClick()
        val ctx = menuFragment.requireContext()
        // The extras request a modal plan screen with no skip option, at the default placement.
        val intent = Intent(ctx, FentenoPlanActivity::class.java)
            .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", true)
            .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", false)
            .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
        Navigator.startActivityHidingKeyboard(ctx, intent, true)
    }
}
