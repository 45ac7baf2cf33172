/*
 * Checks that ProfileEditionViewModel's save, against a server whose profile answers a 422
 * refusal, emits the failure on its errors flow and leaves profileSaved false. The class rule
 * builds a temporary folder with a single profile.json, which the content server serves for the
 * profile. The test starts collecting errors on an unconfined scope before saving, so no emission
 * is missed. It then polls the main looper for up to ten seconds.
 */
package fr.torrolix.midezo.clone.ui.profile

import com.midezo.kmm.exception.KnownRestException
import com.midezo.kmm.logic.user.ProfileEntity
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons
import java.io.File
import java.nio.file.Files
import java.time.Duration
import testing.ContentServerRule
import org.junit.ClassRule

/** A profile edit that the server refuses reaches the edit's errors, and the edit is not saved. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditionViewModelTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule {
            // The profile answers every call, the edit too, with a refusal.
            val folder = Files.createTempDirectory("refusing").toFile()
            File(folder, "profile.json").writeText("""{"@status": 422, "meta": {"status": "error", "code": "rule_error", "message": "Pseudo refusé"}}""")
            folder
        }
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun aRefusedEditIsReported() {
        val viewModel = ProfileEditionViewModel()
        val errors = mutableListOf<Throwable>()
        val collecting = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.errors.collect { errors += it } }
        viewModel.setOriginalProfile(ProfileEntity(id = "u1", firstname = "Camille"))
        viewModel.setPseudo("interdit")

        viewModel.saveProfile()
        val end = System.currentTimeMillis() + 10_000
        // Each pass advances the main looper by 50 ms and sleeps 10 ms so the network answer can
        // arrive; the loop ends on the first error or after ten seconds.
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // Stops the collector so it does not outlive the test.
        collecting.cancel()

        // single() also fails if the refusal was reported more than once or not at all.
        assertTrue(errors.single() is KnownRestException)
        assertFalse(viewModel.profileSaved.value)
        assertTrue(server.requests.contains("PUT profile"))
    }
}
