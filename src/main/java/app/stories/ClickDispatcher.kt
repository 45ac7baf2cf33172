/*
 * Routes a click to an action picked by kind, casting target to the type that action expects. Kind
 * 0 closes the stories screen with a fade, 1 tracks a sign-up click and starts sign-up, 2 hands
 * off to N4_2, and any other value opens the profile link.
 */
package app.stories

import analytics.TrackerManager
import android.view.View
import androidx.lifecycle.viewModelScope
import authentication.SignUpCoroutine
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import fr.torrolix.midezo.clone.ui.stories.StoriesActivity
import io.didomi.sdk.N4_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui3.Navigator
import auth.session.LazyServices
import app.signup.SignUpFragment

class ClickDispatcher(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // In the default branch the profile click is always tracked, but the link-opened event
        // only when startActivityHidingKeyboard returns true.
        when (kind) {
            0 -> { val t = target as StoriesActivity; t.finish(); t.overridePendingTransition(android.R.anim.fade_in, 2130772046) }
            // The coroutine runs on Dispatchers.IO in the fragment view model's scope, so it is
            // cancelled when that view model is cleared.
            1 -> { TrackerManager.instance.trackSignUpClick(); val viewModel = (target as SignUpFragment).viewModel; viewModel.viewModelScope.launch(Dispatchers.IO, block = SignUpCoroutine(viewModel, null)) }
            2 -> N4_2.d(target as N4_2, view)
            else -> { val t = target as ProfileActivity; val tracker = TrackerManager.instance; tracker.trackProfileClick(); if (Navigator.startActivityHidingKeyboard(t, Navigator.createViewIntent(t, LazyServices.profileUrl.value), false)) tracker.trackProfileLinkOpened() }
        }
    }
}
