package fr.torrolix.midezo.clone.ui.profile

import android.os.Looper
import android.view.View
import com.facebook.internal.FacebookInitProvider
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.PicassoProvider
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.accessibility.AccessibilityActivity
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity
import fr.torrolix.midezo.clone.ui.personaldata.PersonalDataActivity
import fr.torrolix.midezo.clone.ui.profile.favorite_articles.FavoriteArticlesActivity
import fr.torrolix.midezo.clone.ui.shared.webview.WebViewActivity
import fr.torrolix.midezo.clone.ui.storage.LocalDataActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import fr.priralin.kmm.core.CoreModule
import testing.signIn
import testing.clearSharedViewModels
import testing.resetProcessSingletons
import testing.ContentServerRule
import testing.idleUntil
import testing.AuthServerRule
import testing.texts
import testing.waitFor
import org.junit.ClassRule

/**
 * The profile screen of an anonymous reader: its rows, panels and services show their words, a
 * service opens its page or a row its screen, and the log-in comes back to the profile signed in;
 * a signed-in reader's personal data row and edit line open their screens.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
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

    private fun openAnonymousProfile(): ProfileActivity {
        // Picasso's start-up provider, which a merged manifest registers (the manifest lacks it).
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // An anonymous reader: no session and no profile left by an earlier test's sign-in.
        CoreModule.getInstance().sessionManager.clearSession()
        clearSharedViewModels()
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        idleUntil { activity.binding.profileServicesContentLayout.childCount > 0 }
        return activity
    }

    @Test
    fun theRowsPanelsAndServicesShowTheirWords() {
        val shown = texts(openAnonymousProfile().binding.root)
        assertTrue(shown.containsAll(listOf("Se connecter", "Créer un compte", "Articles sauvegardés", "Nous contacter", "Conditions générales d'utilisation")))
        assertTrue(shown.containsAll(listOf("Jeux-concours", "Avis de décès", "Guide")))
        assertTrue(shown.none { it.isEmpty() || it.startsWith("ThirdPartyService(") })
    }

    @Test
    fun aServiceRowOpensItsPageInTheWebView() {
        val activity = openAnonymousProfile()
        activity.binding.profileServicesContentLayout.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        assertTrue(started.getStringExtra("WebviewActivity.EXTRA_URL_STRING")!!.endsWith("/jeux-concours"))
    }

    @Test
    fun theAccessibilityAndLocalDataRowsOpenTheirScreens() {
        val activity = openAnonymousProfile()
        activity.binding.profileAccessibilityItem.performClick()
        assertEquals(AccessibilityActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.binding.profileDeleteLocalDataItem.performClick()
        assertEquals(LocalDataActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun signedInThePersonalDataRowAndTheEditLineOpenTheirScreens() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        clearSharedViewModels()
        signIn()
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // The home screen loads the shared profile before the profile opens.
        activity.viewModel.refreshProfile(true)
        idleUntil { activity.binding.profilePersonalDataItem.visibility == View.VISIBLE }
        activity.binding.profilePersonalDataItem.performClick()
        assertEquals(PersonalDataActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.binding.profilePseudoLayout.profilePseudoEditInformationTitleTextView.performClick()
        // The edit screen shows the account's fields, from the profile the two screens share.
        val edit = Robolectric.buildActivity(ProfileEditInfoActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitFor { edit.binding.firstnameInputLayout.editText!!.text.toString() == "Camille" }
        assertEquals("Camille", edit.binding.firstnameInputLayout.editText!!.text.toString())
    }

    @Test
    fun theLogInComesBackToTheProfileSignedIn() {
        val activity = openAnonymousProfile()
        assertEquals(View.GONE, activity.binding.profilePseudoLayout.root.visibility)
        activity.binding.profileSignUpLayout.profileSignUpLoginTitleTextView.performClick()
        // The Facebook SDK's start-up provider, which starts it in the app (the form's Facebook button).
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        val logIn = Robolectric.buildActivity(AuthenticationActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        logIn.requireViewById<TextInputLayout>(R.id.logInFragmentEmailInputLayout).editText!!.setText("lecteur@example.org")
        logIn.requireViewById<TextInputLayout>(R.id.logInFragmentPasswordInputLayout).editText!!.setText("Lecture-2024")
        shadowOf(Looper.getMainLooper()).idle()
        logIn.requireViewById<View>(R.id.logInFragmentLogInButton).performClick()
        idleUntil { logIn.isFinishing && activity.binding.profilePseudoLayout.profilePseudoTextView.text.isNotEmpty() }
        // No plan screen follows the log-in: the reader is back on the profile, signed in.
        assertEquals(null, shadowOf(logIn).nextStartedActivity)
        assertEquals("Camille M.", activity.binding.profilePseudoLayout.profilePseudoTextView.text.toString())
        assertEquals(View.GONE, activity.binding.profileSignUpLayout.root.visibility)
        activity.binding.profileFavoriteArticlesItem.performClick()
        assertEquals(FavoriteArticlesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
