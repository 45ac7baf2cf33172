package fr.torrolix.midezo.clone.ui.profile

import android.os.Looper
import android.view.View
import com.squareup.picasso.PicassoProvider
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import fr.priralin.kmm.core.CoreModule
import testing.clearSharedViewModels
import testing.resetProcessSingletons
import testing.ContentServerRule
import org.junit.ClassRule

/** At start no profile is loaded: the profile screen offers the log-in, whose tap opens authentication on log-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun anAnonymousReaderIsOfferedTheLogIn() {
        // Picasso's start-up provider, which a merged manifest registers (the manifest lacks it).
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // An anonymous reader: no session and no profile left by an earlier test's sign-in.
        CoreModule.getInstance().sessionManager.clearSession()
        clearSharedViewModels()
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        with(activity.binding) {
            assertEquals(View.VISIBLE, profileSignUpLayout.root.visibility)
            assertEquals(View.GONE, profilePseudoLayout.root.visibility)
            assertEquals(View.GONE, profileDisconnectButton.visibility)
            profileSignUpLayout.profileSignUpLoginTitleTextView.performClick()
        }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AuthenticationActivity::class.java.name, started.component?.className)
        assertTrue(started.getBooleanExtra("AuthenticationActivity.EXTRA_OPEN_ON_LOG_IN", false))
    }
}
