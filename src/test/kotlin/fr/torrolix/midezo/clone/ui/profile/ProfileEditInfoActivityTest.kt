package fr.torrolix.midezo.clone.ui.profile

import android.os.Looper
import app.ui3.shownErrors
import fr.priralin.kmm.core.CoreModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.signIn
import testing.clearSharedViewModels
import testing.resetProcessSingletons
import java.net.URL
import testing.ContentServerRule
import org.junit.ClassRule
import testing.waitFor

/** The profile edit screen of a signed-in reader: a new pseudo goes to the server. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditInfoActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() {
        shownErrors.clear()
        resetProcessSingletons()
    }

    @Test
    fun aNewPseudoIsSavedToTheServer() {
        clearSharedViewModels()
        signIn()
        val activity = Robolectric.buildActivity(ProfileEditInfoActivity::class.java).setup().get()
        // The home screen loads the shared profile before the profile screens open.
        activity.lazyViewModel.refreshProfile(true)
        waitFor { activity.binding.captionView.editText!!.text.toString() == "Camille" }

        activity.binding.fieldLayout.editText!!.setText("camille_m")
        shadowOf(Looper.getMainLooper()).idle()
        activity.binding.imageView.performClick()
        waitFor { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertTrue(server.requests.contains("PUT profile"))
        assertTrue(URL("http://${server.host}/profile").readText().contains("\"pseudo\":\"camille_m\""))
    }
}
