/*
 * Covers PersonalDataActivity in two tests. With a signed-in session, its three action views stay
 * hidden until a ProfileViewModel made through the app's factory refreshes the profile.
 * ProfileDataViewModel.deleteAccount moves deletionState to Deleted and leaves a profile/delete
 * POST in the server's request log. tearDown resets the process singletons after each test.
 */
package fr.torrolix.midezo.clone.ui.personaldata

import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.ui3.AppViewModelFactories
import fr.torrolix.midezo.clone.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.clearSharedViewModels
import testing.resetProcessSingletons
import testing.signIn
import ui.base.ProfileViewModel
import testing.ContentServerRule
import org.junit.ClassRule
import testing.waitFor

/** The personal data screen: its actions show once a signed-in profile loads; deleting the account sends the delete request to the stand-in server and ends in Deleted. */
@RunWith(RobolectricTestRunner::class)
class PersonalDataActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun theActionsShowOnceTheSignedInProfileLoads() {
        // Shared view models are cleared first, so no profile loaded earlier is already present.
        clearSharedViewModels()
        signIn()
        val activity = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        // The !! fails the test at once if any of the three views is missing from the layout.
        val actions = listOf(R.id.personalDataOptin, R.id.personalDataManageSource, R.id.personalDataDelete).map { activity.findViewById<View>(it)!! }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(actions.none { it.isVisible }) // no profile yet

        // The home screen loads the shared profile.
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, MutableCreationExtras().apply {
            set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, activity.application)
        }).refreshProfile(true)
        // The view model that refreshes was made outside the activity, yet the actions appear, so
        // the activity reads the profile from state shared with it.
        waitFor { actions.all { it.isVisible } }
        assertTrue(actions.all { it.isVisible })
    }

    @Test
    fun deleteAccountAsksTheServer() {
        // The activity is set up first; the view model is then made directly, outside any
        // ViewModelProvider.
        Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        val viewModel = PersonalDataActivity.ProfileDataViewModel()

        viewModel.deleteAccount()
        // Deletion completes later, so the state is waited for before it is asserted.
        waitFor { viewModel.deletionState.value == PersonalDataActivity.ProfileDataViewModel.DeletionState.Deleted }

        assertEquals(PersonalDataActivity.ProfileDataViewModel.DeletionState.Deleted, viewModel.deletionState.value)
        // The request log shows the deletion reached the server as a POST.
        assertTrue(server.requests.contains("POST profile/delete"))
    }
}
