/*
 * Handles a click in one of three ways chosen by kind; target must have the type that kind needs,
 * or the cast throws. Kind 0 toggles an ExpandableViewHolder's panel, and kind 1 passes target and
 * view to TVPreferencesDialogActivity.o. Any other kind opens the notifications screen from a
 * ProfileActivity.
 */
package app.audio.holders

import android.content.Intent
import android.view.View
import analytics.TrackerManager
import app.ui3.Navigator
import fr.torrolix.midezo.clone.ui.notifications.NotificationsActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity

/**
 * Click listener.
 * @property target [Any] Target object.
 * @property kind [Int] Kind.
 */
class ToggleClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ExpandableViewHolder).binding.apply {
                clExpendable.visibility = if (clExpendable.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
            1 -> TVPreferencesDialogActivity.o(target as TVPreferencesDialogActivity, view)
            else -> (target as ProfileActivity).apply {
                TrackerManager.instance.logNotificationsPageAppear()
                // Inside apply, this is the ProfileActivity. It serves as the intent's context and
                // starts the screen with the keyboard hidden, after the page-appear event is
                // logged.
                val intent = Intent(this, NotificationsActivity::class.java)
                    .putExtra("NotificationsActivity.EXTRA_FROM_ON_BOARDING", false)
                Navigator.startActivityHidingKeyboard(this, intent, false)
            }
        }
    }
}
