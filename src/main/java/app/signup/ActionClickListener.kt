/*
 * Routes a click to one of five actions chosen by classId, and each branch casts target to the
 * type it expects, so a wrong target and classId pair throws ClassCastException. Branch 0 records
 * a log-in click and moves the shared login state to log-in. Branches 1 and 2 pass the target and
 * the clicked view to a static method of the target's own class. Branch 3 ends onboarding and
 * opens the home tab, and any other value opens the terms page from the profile screen.
 */
package app.signup

import android.content.Intent
import android.view.View
import app.ui3.Navigator
import analytics.TrackerManager
import auth.session.LazyServices
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.authentication.LoginState
import fr.torrolix.midezo.clone.ui.onboarding.part3.OnboardingPart3Activity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import fr.torrolix.midezo.clone.ui.shared.webview.WebViewActivity
import io.didomi.sdk.N4_2
import onboarding.OnboardingTracker

// classId selects which action runs for the wrapped target
class ActionClickListener(val target: Any, val classId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (classId) {
            0 -> {
                TrackerManager.trackLogInClick()
                val viewModel = (target as SignUpFragment).viewModel
                // Switches the authentication screen to log-in mode
                do {
                    // This is a read-then-compareAndSet loop. If another writer changes the value
                    // between the read and the swap, compareAndSet fails and the loop reads again,
                    // so the switch is never lost. The value that was read serves only as the
                    // expected value.
                    val uiState = viewModel.uiState
                    val state = uiState.value
                } while (!uiState.compareAndSet(state, LoginState.Action.LOG_IN))
            }
            1 -> {
                com.batch.android.k.d_2.c(target as com.batch.android.k.d_2, v)
            }
            2 -> {
               N4_2.f(target as N4_2, v)
            }
            3 -> {
                val activity = target as OnboardingPart3Activity
                val onboardingSeenStatus = activity.viewModel
                // The onboarding status is saved before the intent is built, so it is stored
                // whether or not the launch below succeeds.
                OnboardingTracker.saveStatus(OnboardingTracker.OnboardingSeenStatus.PART4)
                val intent = Intent(activity, MainActivity::class.java)
                val newIntent = intent.putExtra("MainActivity.EXTRA_START_ON", MainActivity.Tab.HOME).putExtra("MainActivity.EXTRA_SEARCH_INPUT", null as String?)
                Navigator.addNewTaskFlags(newIntent)
                Navigator.startActivityHidingKeyboard(activity, newIntent, false)
            }
            else -> {
                val context = target as ProfileActivity
                val tracker = TrackerManager
                tracker.trackProfileTermsClick()
                val value = LazyServices.termsUrl
                val string = context.getString(2132083709)
                val newIntent = Intent(context, WebViewActivity::class.java).putExtra("WebviewActivity.EXTRA_TITLE_STRING", string).putExtra("WebviewActivity.EXTRA_URL_STRING", value).putExtra("WebviewActivity.EXTRA_AS_A_MODAL", false)
                // The terms-opened event is tracked only when the launch helper returns true,
                // while the profile click above is always tracked.
                if (Navigator.startActivityHidingKeyboard(context, newIntent, false)) {
                    tracker.trackTermsOpened()
                }
            }
        }
    }
}
