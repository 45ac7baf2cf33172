/*
 * Dispatches clicks for several screens by kind, casting the target to the type each branch
 * expects. Kind 0 dismisses the summary fragment, and kind 1 tracks and starts a Google login.
 * Kind 2 saves topic favorites and leaves onboarding for the home screen, and any other kind opens
 * password change from the profile. A target that does not match its kind fails at the cast.
 */
package summary

import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import analytics.TrackerManager
import app.signup.SignUpFragment
import app.topic2.SaveTopicFavoritesAction
import app.ui3.Navigator
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.authentication.LoginWithGoogleCoroutine
import fr.torrolix.midezo.clone.ui.authentication.pasword.ChangePasswordActivity
import fr.torrolix.midezo.clone.ui.onboarding.part3.OnboardingFavoritesActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import kotlinx.coroutines.launch
import onboarding.OnboardingTracker

class ViewClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.kind) {
            0 -> {
                (this.target as ArticleSummaryFragment).animateDismiss()
            }
            1 -> {
                val value = this.target as SignUpFragment
                TrackerManager.instance.trackLoginClick()
                val viewModel = value.viewModel
                // The login runs in the view model's scope, so it lives as long as that view
                // model, not the click.
                viewModel.viewModelScope.launch(block = LoginWithGoogleCoroutine(viewModel, null))
            }
            2 -> {
                val onboardingFavoritesActivity = this.target as OnboardingFavoritesActivity
                val topicViewModel = onboardingFavoritesActivity.viewModelHolder.topicViewModel.value
                // The save is launched asynchronously, and the navigation below does not wait for
                // it.
                topicViewModel.viewModelScope.launch(block = SaveTopicFavoritesAction(topicViewModel, null))
                // Resolves the lazily created dependency before leaving the onboarding
                onboardingFavoritesActivity.lazyDependency.value
                // Records PART4 as the onboarding status before the home screen starts.
                OnboardingTracker.saveStatus(OnboardingTracker.OnboardingSeenStatus.PART4)
                val intent = Intent(onboardingFavoritesActivity, MainActivity::class.java).putExtra("MainActivity.EXTRA_START_ON", MainActivity.StartScreen.HOME).putExtra("MainActivity.EXTRA_SEARCH_INPUT", null as String?)
                // New-task flags make the main activity start in a fresh task after onboarding.
                Navigator.addNewTaskFlags(intent)
                Navigator.startActivityHidingKeyboard(onboardingFavoritesActivity, intent, false)
            }
            else -> {
                // Opens password change from the profile with the forgotten flag set to false.
                Navigator.startActivityHidingKeyboard(this.target as ProfileActivity, Intent(this.target as ProfileActivity, ChangePasswordActivity::class.java).putExtra("ChangePasswordActivity.EXTRA_FORGOTTEN", false), false)
            }
        }
    }
}
