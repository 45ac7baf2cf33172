package fr.torrolix.midezo.clone.ui.authentication.login

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import appcontext.AppContextHolder
import com.facebook.FacebookSdk
import com.google.android.material.textfield.TextInputLayout
import fr.torrolix.midezo.clone.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The log-in form on its own host: a malformed email shows its error and keeps the log-in button
// off; a well-formed email and password turn it on.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LogInFragmentTest {
    @Test
    fun formShowsTheEmailErrorAndEnablesLogInOnlyWhenValid() {
        // MainApplication sets it first thing in the app; a plain Application hosts the form here.
        AppContextHolder.app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The Facebook SDK's provider starts it in the app; here it starts with no network use.
        FacebookSdk.setApplicationId("0")
        FacebookSdk.setClientToken("0")
        FacebookSdk.setAutoInitEnabled(false)
        FacebookSdk.sdkInitialize(activity.applicationContext)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, LogInFragment.newInstance()).commitNow()
        val email = activity.requireViewById<TextInputLayout>(R.id.logInFragmentEmailInputLayout)
        val password = activity.requireViewById<TextInputLayout>(R.id.logInFragmentPasswordInputLayout)
        val logIn = activity.requireViewById<android.view.View>(R.id.logInFragmentLogInButton)

        email.editText!!.setText("reader@")
        password.editText!!.setText("Secret-pass1")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.email_input_error), email.error)
        assertFalse(logIn.isEnabled)

        email.editText!!.setText("reader@example.com")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(email.error)
        assertTrue(logIn.isEnabled)
    }
}
