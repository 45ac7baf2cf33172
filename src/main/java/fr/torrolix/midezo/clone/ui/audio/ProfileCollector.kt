/*
 * Updates the nav bar each time the profile flow emits. The account button opens the profile
 * screen, and the subscribe button opens the paywall.
 */
package fr.torrolix.midezo.clone.ui.audio

import android.content.Intent
import androidx.core.view.isVisible
import app.ui3.Navigator
import com.midezo.kmm.logic.user.ProfileEntity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import kotlinx.coroutines.flow.FlowCollector

class ProfileCollector(private val fragment: AudioFragment) : FlowCollector<ProfileEntity?> {
    override suspend fun emit(user: ProfileEntity?) {
        fragment.binding.audioFragmentNavBar.apply {
            // Both listeners are set again on every emission; they do not depend on the user, so
            // replacing them changes nothing.
            navBarAccountAccess.setOnClickListener {
                val context = it.context
                Navigator.startActivityHidingKeyboard(context, Intent(context, ProfileActivity::class.java), true)
            }
            navBarSubscribeButton.setOnClickListener { OpenPaywallRef(fragment)() }
            // Shown unless the profile is non-null and has an active subscription, so a null
            // profile shows the button.
            navBarSubscribeButton.isVisible =
                user?.hasActiveSubscription() != true
        }
    }
}
