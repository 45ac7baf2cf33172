/*
 * Opens NewslettersActivity against the content server, switches on the second row, saves, and
 * reads the server's profile/newsletter document over HTTP to check that sport is now stored as
 * enabled. The steps run in a set order: the row is waited for before the click, the main looper's
 * clock is advanced before saving, and the checks run only once the activity is finishing.
 */
package fr.torrolix.midezo.clone.ui.newsletters

import android.os.Looper
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.materialswitch.MaterialSwitch
import fr.torrolix.midezo.clone.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons
import java.net.URL
import java.time.Duration
import testing.ContentServerRule
import org.junit.ClassRule
import testing.waitFor

/** Switching a newsletter on and saving writes its opt-in to the stand-in server's profile/newsletter. */
@RunWith(RobolectricTestRunner::class)
class NewslettersActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun togglingSportAndSavingWritesItToTheServer() {
        val activity = Robolectric.buildActivity(NewslettersActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.newslettersRecyclerView)!!
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        // The second row is "sport", off on the server.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<MaterialSwitch>(R.id.newsletterSwitch)!!.performClick()
        // Advancing the looper's clock by 400 ms lets work the switch posted with a delay run
        // before Save is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        activity.findViewById<Button>(R.id.newslettersActivitySaveButton)!!.performClick()
        // The activity finishing marks the end of the save, so the server is checked only after
        // it.
        waitFor { activity.isFinishing }

        assertTrue(server.requests.contains("PUT profile/newsletter"))
        val stored = URL("http://${server.host}/profile/newsletter").readText()
        // The pattern needs "key":"sport" followed by "enabled":true before the next closing
        // brace, so both keys must sit in the same object, key first.
        assertTrue(stored, Regex("\"key\":\"sport\"[^}]*\"enabled\":true").containsMatchIn(stored))
    }
}
