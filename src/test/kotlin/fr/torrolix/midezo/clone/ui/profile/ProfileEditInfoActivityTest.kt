/*
 * Drives the profile edit screen of a signed-in reader against the content server rule, and checks
 * that edits reach the server by reading its recorded requests and its profile document. One test
 * types a pseudo and saves. The other answers the picture picker's request with a small PNG
 * written to the cache. Each test first clears shared view models and signs in, so the screen
 * starts from a fresh signed-in profile. The teardown empties the shown errors and resets process
 * singletons.
 */
package fr.torrolix.midezo.clone.ui.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import app.ui3.shownErrors
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.signIn
import testing.clearSharedViewModels
import testing.resetProcessSingletons
import java.io.File
import java.net.URL
import testing.ContentServerRule
import org.junit.ClassRule
import testing.waitFor

/** The profile edit screen of a signed-in reader: a new pseudo and a picked picture go to the server. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditInfoActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() {
        // Emptied so that errors shown in one test are not seen by the next.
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
        // The first name reaching its field shows that the loaded profile has filled the form, so
        // the save below edits that profile.
        waitFor { activity.binding.firstnameInputLayout.editText!!.text.toString() == "Camille" }

        activity.binding.pseudoInputLayout.editText!!.setText("camille_m")
        // Runs the main looper's queued tasks, so whatever the text change posted has happened
        // before the click.
        shadowOf(Looper.getMainLooper()).idle()
        activity.binding.saveButton.performClick()
        waitFor { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertTrue(server.requests.contains("PUT profile"))
        // Reads the profile back from the server over plain HTTP, and its JSON must hold the new
        // pseudo.
        assertTrue(URL("http://${server.host}/profile").readText().contains("\"pseudo\":\"camille_m\""))
    }

    @Test
    fun aPickedPictureBecomesTheProfilePicture() {
        // Picasso's start-up provider, which Android starts with the process (the picture's preview).
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        clearSharedViewModels()
        signIn()
        val activity = Robolectric.buildActivity(ProfileEditInfoActivity::class.java).setup().get()
        val picked = File(activity.cacheDir, "avatar.png")
        // An 8 by 8 ARGB bitmap saved as PNG at quality 100 is enough for a valid image file to
        // pick.
        picked.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        activity.binding.pseudoImageButton.performClick()
        val request = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        // Returns the picker's own request with RESULT_OK and a file URI, as the system picker
        // would, which sets off the upload.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitFor { activity.isFinishing }

        assertTrue(server.requests.contains("PUT profile/picture"))
        val url = Regex("\"picture\":\\{\"url\":\"([^\"]+)\"").find(URL("http://${server.host}/profile").readText())!!.groupValues[1]
        // The bytes the server serves at the new picture URL must equal the copy the screen wrote
        // under compressed_images in filesDir.
        assertArrayEquals(File(activity.filesDir, "compressed_images/avatar.png").readBytes(), URL(url).readBytes())
    }
}
