/*
 * Opens the playlist detail screen on a two-episode playlist whose audio and cover URLs point at a
 * ContentServer serving stubs/content-example. The playlist travels in the launch intent. The test
 * then clicks the screen's RecyclerView and reads the outcome from the process-wide
 * SharedPlayerViewModel. The list is measured and laid out by hand so that its view holders exist,
 * and the main looper is advanced after clicks so the posted playback work runs.
 */
package fr.torrolix.midezo.clone.ui.audio

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.midezo.kmm.logic.audio.AudioEntity
import com.midezo.kmm.logic.audio.PlaylistEntity
import com.midezo.kmm.logic.media.PictureEntity
import contentserver.ContentServer
import java.io.File
import com.squareup.picasso.PicassoProvider
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons
import java.time.Duration
import testing.bindPlaybackService

/** A playlist's screen lists its episodes; its head plays them all, a row plays one. */
@RunWith(RobolectricTestRunner::class)
class AudioPlaylistDetailActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so each test starts its own server;
     * the URLs below use its host.
     */
    private val server = ContentServer(File("stubs/content-example")).start()

    @After
    fun tearDown() {
        server.stop()
        // The shared player outlives the activity. Closing it, if one was created, keeps its queue
        // out of the next test; resetProcessSingletons then clears the rest.
        SharedPlayerViewModel.instance?.close()
        resetProcessSingletons()
    }

    @Test
    fun theHeadPlaysThePlaylistAndARowPlaysItsEpisode() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        bindPlaybackService()
        // The stand-in server serves the example's episode file.
        val media = "http://${server.host}/media"
        // The lengths are 420 and 300. The head shows the first one: 420 s / 60 = 7 min, shown as
        // "07:00 min".
        val audios = listOf(AudioEntity("p1", "Le point info du matin", "$media/episode.wav", PictureEntity("$media/cover.png"), 420),
            AudioEntity("p3", "Les titres de la mi-journée", "$media/episode.wav", PictureEntity("$media/cover.png"), 300))
        val intent = Intent(context, AudioPlaylistDetailActivity::class.java)
            .putExtra("PlaylistDetailActivity.EXTRA_PLAYLIST", PlaylistEntity("pl1", "À la une", null, audios))
        val activity = Robolectric.buildActivity(AudioPlaylistDetailActivity::class.java, intent).setup().get()
        val list = activity.requireViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView creates no rows until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null. A width of 1080 px and a height of
        // up to 4000 px gives all four rows room.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        val player = SharedPlayerViewModel.getInstance()
        // Rows: the head, the list's title, then the episodes.
        assertEquals(4, list.adapter!!.itemCount)
        // The head shows its first episode's length.
        assertEquals("07:00 min", (list.findViewHolderForAdapterPosition(0) as app.audio.holders.PlaylistItemViewHolder).binding.textView.text.toString().trim())

        // Position 3 is the second episode: 0 is the head, 1 the title, 2 is p1 and 3 is p3. Queue
        // ids carry the PODCAST_ prefix.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("PODCAST_p3"), player.queue.value.map { it.id })

        // The whole playlist becomes the queue, played from its first episode.
        (list.findViewHolderForAdapterPosition(0) as app.audio.holders.PlaylistItemViewHolder).binding.itemLayout.performClick()
        // This is read before idling, because the head's click fills the queue at once. The
        // current audio below is set only once the looper runs.
        assertEquals(listOf("PODCAST_p1", "PODCAST_p3"), player.queue.value.map { it.id })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("PODCAST_p1", player.currentAudioFlow.value?.id)
    }
}
