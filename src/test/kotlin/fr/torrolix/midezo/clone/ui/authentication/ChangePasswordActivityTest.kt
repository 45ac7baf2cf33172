/*
 * Opens ChangePasswordActivity, types an address into its e-mail field and clicks its send button.
 * It then checks that the auth server got exactly that address as a reset request, and that the
 * activity finished with RESULT_OK and the address in its result intent. The field and button are
 * found among all views under the decor view by their hint and label texts, not by ids.
 */
package fr.torrolix.midezo.clone.ui.authentication

import android.app.Activity
import android.widget.Button
import com.google.android.material.textfield.TextInputLayout
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.authentication.pasword.ChangePasswordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.ContentServerRule
import testing.idleUntil
import testing.resetProcessSingletons
import testing.AuthServerRule
import testing.views

/** The forgotten password screen: the address typed in its e-mail field is sent to the sign-in stand-in by its send button. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()

        @get:ClassRule
        @JvmStatic
        val auth = AuthServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun sendingTheTypedAddressAsksTheServiceForAResetAndGivesTheAddressBack() {
        val intent = ChangePasswordActivity.intent(RuntimeEnvironment.getApplication(), true)
        val activity = Robolectric.buildActivity(ChangePasswordActivity::class.java, intent).setup().get()
        val shown = views(activity.window.decorView)
        // single fails the test unless exactly one field carries the e-mail hint; the send button
        // is matched the same way by its label.
        shown.filterIsInstance<TextInputLayout>().single { it.hint.toString() == activity.getString(R.string.log_in_email) }
            .editText!!.setText("lecteur@example.org")
        shown.filterIsInstance<Button>().single { it.text.toString() == activity.getString(R.string.change_password_send) }.performClick()
        // The assertions below read the server and the result only after this wait on isFinishing
        // has ended.
        idleUntil { activity.isFinishing }

        assertEquals(listOf("lecteur@example.org"), auth.server.resetRequests)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("lecteur@example.org", shadowOf(activity).resultIntent.getStringExtra(ChangePasswordActivity.EXTRA_EMAIL))
    }
}
