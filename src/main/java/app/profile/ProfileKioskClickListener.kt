/*
 * On a click, records a kiosk tracking event, opens MainActivity with the kiosk tab as its start
 * and a null search input, then finishes the profile activity.
 */
package app.profile

import analytics.TrackerManager
import android.content.Intent
import android.view.View
import app.ui3.Navigator
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity

class ProfileKioskClickListener(
    private val activity: ProfileActivity // ton Activity profil
) : View.OnClickListener {

    override fun onClick(view: View?) {
        TrackerManager.instance.trackKioskClick()

        val intent = Intent(activity, MainActivity::class.java)
            .putExtra(
                "MainActivity.EXTRA_START_ON",
                MainActivity.Tab.KIOSK
            )
            .putExtra(
                "MainActivity.EXTRA_SEARCH_INPUT",
                null as String?
            )

        Navigator.startActivityHidingKeyboard(activity, intent, false)

        // Finishing after the launch takes the profile screen off the back stack, so pressing back
        // does not return to it.
        activity.finish()
    }
}
