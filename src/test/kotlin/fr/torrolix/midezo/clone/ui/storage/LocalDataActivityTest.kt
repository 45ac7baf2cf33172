/*
 * Clicks the local data screen's buttons, found through their string resources, then checks the
 * dialog or the files that result. The cache tests wait for ShadowDialog's latest dialog and
 * compare its message, or its identity across a recreate. The publications test writes two folders
 * under filesDir, each with a PDF file, and waits until both are gone. The teardown clears shared
 * view models and resets singletons, so no state from one test reaches the next.
 */
package fr.torrolix.midezo.clone.ui.storage

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import fr.torrolix.midezo.clone.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.clearSharedViewModels
import testing.idleUntil
import testing.resetProcessSingletons
import testing.views
import java.io.File
import testing.ContentServerRule
import org.junit.ClassRule

/** The local data screen's buttons, found by their words: clearing the cache reports its success in a dialog, deleting the publications removes them. */
@RunWith(RobolectricTestRunner::class)
class LocalDataActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() {
        clearSharedViewModels()
        resetProcessSingletons()
    }

    /** The screen's button that shows the word [word]. */
    private fun button(activity: LocalDataActivity, word: Int) =
        views(activity.window.decorView).filterIsInstance<Button>().single { it.text.toString() == activity.getString(word) }

    @Test
    fun clearingTheCacheShowsTheSuccessMessage() {
        val activity = Robolectric.buildActivity(LocalDataActivity::class.java).setup().get()
        button(activity, R.string.local_data_clear_cache).performClick()
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds, since getLatestDialog stays null until some dialog has been
        // shown.
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // android.R.id.message is the view in which AlertDialog shows its message text.
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text
        assertEquals(activity.getString(R.string.storage_dialog_clear_cache_success_message), message.toString())
    }

    @Test
    fun aClearedCacheIsReportedOnceAndASecondClearAgain() {
        val controller = Robolectric.buildActivity(LocalDataActivity::class.java).setup()
        button(controller.get(), R.string.local_data_clear_cache).performClick()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        // Kept so the later checks can tell, by identity, whether a new dialog appeared.
        val first = ShadowDialog.getLatestDialog()
        first.dismiss()

        // A rotation shows no dialog again; a second clear, with the same result, does.
        val activity = controller.recreate().get()
        // Idling after the recreate lets the new activity run its start-up work; the latest dialog
        // must still be the dismissed one.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(first, ShadowDialog.getLatestDialog())
        button(activity, R.string.local_data_clear_cache).performClick()
        // The second click must produce a different dialog object, even though its result is the
        // same as the first.
        idleUntil { ShadowDialog.getLatestDialog() !== first }
        assertNotSame(first, ShadowDialog.getLatestDialog())
    }

    @Test
    fun deletingThePublicationsRemovesEveryDownloadedOne() {
        clearSharedViewModels()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Writes two downloads, p1 and p2, under evdarix, each holding an issue.pdf that only
        // needs to exist.
        listOf("p1", "p2").forEach { File(app.filesDir, "evdarix/$it").mkdirs(); File(app.filesDir, "evdarix/$it/issue.pdf").writeText("%PDF-1.4") }
        val activity = Robolectric.buildActivity(LocalDataActivity::class.java).setup().get()
        // Runs the screen's queued start-up work before the click.
        shadowOf(Looper.getMainLooper()).idle()

        button(activity, R.string.local_data_delete_publications).performClick()
        idleUntil { !File(app.filesDir, "evdarix/p1").exists() && !File(app.filesDir, "evdarix/p2").exists() }

        assertFalse(File(app.filesDir, "evdarix/p1").exists())
        assertFalse(File(app.filesDir, "evdarix/p2").exists())
    }
}
