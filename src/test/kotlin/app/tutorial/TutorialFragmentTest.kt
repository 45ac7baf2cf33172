package app.tutorial

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSessionBinder
import contexts.sharedPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.exampleRelease
import testing.resetProcessSingletons
import testing.settle
import testing.views

/** The reader's tutorial over the example release: its pages, and its skip button. */
@RunWith(RobolectricTestRunner::class)
class TutorialFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun theTutorialShowsItsPagesAndSkippingItRecordsItAsShown() {
        val source = exampleRelease(folder.root, listOf("issue.pdf")) { it }
        val session = ReaderSession(RuntimeEnvironment.getApplication(), source)
        val intent = Intent(RuntimeEnvironment.getApplication(), AppCompatActivity::class.java)
            .putExtras(ReaderSessionBinder.from(session))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java, intent).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, TutorialFragment(), TutorialFragment::class.java.name)
            .addToBackStack(TutorialFragment::class.java.name)
            .commit()

        val shown = settle(activity) { "Lire un article" in it }
        assertTrue(shown.toString(), "Lire un article" in shown)
        assertTrue(shown.toString(), "Passer" in shown)

        views(activity.window.decorView).first { it.id == com.evdarix.onereader.R.id.text_view && it.isShown }.performClick()
        settle(activity) { "Lire un article" !in it }

        assertEquals(null, activity.supportFragmentManager.findFragmentByTag(TutorialFragment::class.java.name))
        assertTrue(activity.sharedPreferences.getBoolean(SharedPrefKeys.TUTORIAL_DISPLAYED.key, false))
        assertFalse(activity.isFinishing)
    }
}
