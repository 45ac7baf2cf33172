package fr.torrolix.midezo.clone.ui.personaldata

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.resetProcessSingletons
import testing.ContentServerRule
import org.junit.ClassRule
import testing.waitFor

/** Deleting the account sends the delete request to the stand-in server and ends in Deleted. */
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
    fun deleteAccountAsksTheServer() {
        Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        val viewModel = PersonalDataActivity.ProfileDataViewModel()

        viewModel.deleteAccount()
        waitFor { viewModel.deletionState.value == PersonalDataActivity.ProfileDataViewModel.DeletionState.Deleted }

        assertEquals(PersonalDataActivity.ProfileDataViewModel.DeletionState.Deleted, viewModel.deletionState.value)
        assertTrue(server.requests.contains("POST profile/delete"))
    }
}
