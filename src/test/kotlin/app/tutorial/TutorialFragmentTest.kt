/*
 * Opens the reader activity over an example release, past its licence check, and checks that a
 * first open shows the tutorial with its skip button. Pressing skip removes the tutorial fragment
 * and stores true under the tutorial-displayed preference key. settle keeps running the main
 * looper until the shown texts match, then returns those texts for the failure message.
 */
package app.tutorial

import android.widget.TextView
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.OneReaderActivity
import contexts.sharedPreferences
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.exampleRelease
import testing.openReaderBehindLicence
import testing.resetProcessSingletons
import testing.settle
import testing.views

/** The reader's first open over the example release: its tutorial, and skipping it. */
@RunWith(RobolectricTestRunner::class)
class TutorialFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun theFirstOpenShowsTheTutorialAndSkippingItRecordsItAsShown() {
        val source = exampleRelease(folder.root, listOf("issue.pdf")) { it }
        val context = RuntimeEnvironment.getApplication()
        // An empty listener object: this test only watches the screen and the preferences.
        val reader = openReaderBehindLicence(OneReaderActivity.newIntent(context, ReaderSettings(), source, object : ReaderListener {}))
        val activity = reader.requireActivity()

        val shown = settle(activity) { "Lire un article" in it }
        // The collected texts serve as the failure message, showing what was on screen if the
        // check fails.
        assertTrue(shown.toString(), "Lire un article" in shown && "Passer" in shown)

        // Only a shown TextView reading Passer is clicked, so a hidden view with the same text in
        // the tree is not picked.
        views(activity.window.decorView).first { it is TextView && it.text.toString() == "Passer" && it.isShown }.performClick()
        settle(activity) { "Lire un article" !in it }

        // Looked up by the class-name tag; null means the tutorial fragment is no longer in the
        // activity.
        assertNull(activity.supportFragmentManager.findFragmentByTag(TutorialFragment::class.java.name))
        assertTrue(context.sharedPreferences.getBoolean(SharedPrefKeys.TUTORIAL_DISPLAYED.key, false))
    }
}
