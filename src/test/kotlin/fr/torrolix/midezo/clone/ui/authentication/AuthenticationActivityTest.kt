/*
 * Drives AuthenticationActivity's log-in form against a ContentServerRule and an AuthServerRule
 * that the whole class shares. logIn types both fields, clicks the button and polls until the
 * activity finishes or a dialog shows. The tests then read the outcome from the activity, the
 * session manager, the latest dialog and the auth server's request log.
 */
package fr.torrolix.midezo.clone.ui.authentication

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ui3.shownErrors
import com.facebook.internal.FacebookInitProvider
import com.google.android.material.textfield.TextInputLayout
import testing.ContentServerRule
import fr.priralin.kmm.core.CoreModule
import fr.torrolix.midezo.clone.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.resetProcessSingletons
import testing.AuthServerRule
import java.time.Duration

/** The log-in form against the sign-in stand-in: the example account signs in, a wrong password shows the form's error. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()

        @get:ClassRule
        @JvmStatic
        val auth = AuthServerRule()
    }

    @After
    fun tearDown() {
        // shownErrors is top-level and outlives each activity, so an error from one test would
        // still be listed in the next.
        shownErrors.clear()
        resetProcessSingletons()
    }

    private fun logIn(email: String, password: String): AuthenticationActivity {
        // The Facebook SDK's start-up provider, which starts it in the app (the form's Facebook button).
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        val intent = AuthenticationActivity.IntentBuilder.createIntent(RuntimeEnvironment.getApplication(), false, true)
        val activity = Robolectric.buildActivity(AuthenticationActivity::class.java, intent).setup().get()
        activity.requireViewById<TextInputLayout>(R.id.logInFragmentEmailInputLayout).editText!!.setText(email)
        activity.requireViewById<TextInputLayout>(R.id.logInFragmentPasswordInputLayout).editText!!.setText(password)
        // Runs the fields' text-change work on the main looper before the click, so the form has
        // seen both values.
        shadowOf(Looper.getMainLooper()).idle()
        activity.requireViewById<View>(R.id.logInFragmentLogInButton).performClick()
        // Polls for up to 20 s. idleFor runs 50 ms of posted looper work, and the sleep lets the
        // sign-in request progress on other threads. The loop stops on a finish, a dialog or the
        // deadline, and the activity is returned in every case.
        val end = System.currentTimeMillis() + 20_000
        while (!activity.isFinishing && ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return activity
    }

    @Test
    fun theExampleAccountSignsIn() {
        val activity = logIn("lecteur@example.org", "Lecture-2024")
        assertTrue(activity.isFinishing)
        assertEquals("u1", CoreModule.getInstance().sessionManager.getUserId())
        // The auth server records each request as a string; this exact entry must be among them.
        assertTrue(auth.server.requests.contains("POST oauth/token password"))
    }

    @Test
    fun aWrongPasswordShowsTheFormsError() {
        val activity = logIn("lecteur@example.org", "Wrong-pass1")
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text
        assertEquals(activity.getString(R.string.error_wrong_credentials), message.toString())
        assertFalse(activity.isFinishing)
    }
}
