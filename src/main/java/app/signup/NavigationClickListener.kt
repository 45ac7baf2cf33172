/*
 * Routes a click to one of four actions chosen by classId. Branch 0 opens the privacy policy web
 * page from the sign-up fragment. Branch 1 delegates to a static method on the target's class.
 * Branch 2 moves from the onboarding screen to the favorites screen, and any other value opens
 * personal data from the profile.
 */
package app.signup

import android.content.Intent
import android.view.View
import app.ui3.Navigator
import analytics.TrackerManager
import auth.session.LazyServices
import fr.torrolix.midezo.clone.ui.onboarding.part3.OnboardingFavoritesActivity
import fr.torrolix.midezo.clone.ui.onboarding.part3.OnboardingPart3Activity
import fr.torrolix.midezo.clone.ui.personaldata.PersonalDataActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import fr.torrolix.midezo.clone.ui.shared.webview.WebViewActivity

// classId selects which action runs for the wrapped target
class NavigationClickListener(val target: Any, val classId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (classId) {
            0 -> {
                val requireContext = (target as SignUpFragment).requireContext()
                val value = LazyServices.privacyUrl
                val string = requireContext.getString(2132082782)
                // The privacy-policy event is tracked only when the launch helper returns true.
                if (Navigator.startActivityHidingKeyboard(requireContext, WebViewActivity.IntentBuilder.createIntent(requireContext, string, value, true), true)) {
                    TrackerManager.trackPrivacyPolicyOpened()
                }
            }
            1 -> com.batch.android.k.d_2.d(target as com.batch.android.k.d_2, v)
            2 -> {
                val activity = target as OnboardingPart3Activity
                val intent = Intent(activity, OnboardingFavoritesActivity::class.java)
                // This branch ignores the helper's result and records no tracking event.
                Navigator.startActivityHidingKeyboard(activity, intent, false)
            }
            else -> {
                val context = target as ProfileActivity
                // Here the click is tracked before launching, so it is recorded even if the launch
                // reports failure.
                TrackerManager.trackPersonalDataClick()
                val intent = Intent(context, PersonalDataActivity::class.java)
                Navigator.startActivityHidingKeyboard(context, intent, false)
            }
        }
    }
}
