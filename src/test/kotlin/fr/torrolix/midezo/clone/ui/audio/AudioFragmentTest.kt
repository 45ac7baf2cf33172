/*
 * Checks the audio tab of MainActivity under Robolectric, against a content server shared by the
 * class. It covers the page's blocks appearing, and the podcast block playing its episode in the
 * floating player. It also covers a playlist opening its screen, the premium block opening the
 * plans as a modal, and a failed load reaching AudioViewModel's errors. audioTab opens the tab and
 * lays out its RecyclerView by hand until the expected texts appear, then holder finds the first
 * bound view holder of a given type. tearDown closes the shared player before resetting
 * singletons, so no playback carries into the next test.
 */
package fr.torrolix.midezo.clone.ui.audio

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.holders.PlaylistsBlockHolder
import app.audio.holders.PodcastBlockHolder
import app.audio.holders.PremiumCtaViewHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.picasso.PicassoProvider
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons
import java.time.Duration
import testing.ContentServerRule
import org.junit.ClassRule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import testing.idleUntil
import testing.waitFor
import androidx.core.widget.doAfterTextChanged
import testing.installContentClients
import testing.bindPlaybackService

/** The audio tab shows the stand-in server's audio page; its blocks play, open and sell. */
@RunWith(RobolectricTestRunner::class)
class AudioFragmentTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() {
        // instance is null when no test created a player, and the safe call then skips the close.
        SharedPlayerViewModel.instance?.close()
        resetProcessSingletons()
    }

    /**
     * A depth-first list of the trimmed text of every TextView under the given view, shown or not.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString().trim())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens the audio tab and waits until its list shows [expected]; answers the list. */
    private fun audioTab(vararg expected: String): Pair<MainActivity, RecyclerView> {
        // Picasso's start-up provider, which Android starts with the process (the episodes' pictures).
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the bottom navigation item switches to the audio tab, as a tap would.
        activity.requireViewById<BottomNavigationView>(R.id.mainActivityBottomNavView).selectedItemId = R.id.main_tab_audio
        var list: RecyclerView? = null
        var shown = emptyList<String>()
        val end = System.currentTimeMillis() + 15_000
        // Each pass gives the looper 100 ms, then forces a 1080-wide layout up to 20000 tall so
        // that far more rows are bound than a screen holds; it stops after 15 seconds.
        while (!shown.containsAll(expected.toList()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The list is missing until the tab's fragment has created it, and continue then
            // retries on the next pass.
            list = activity.findViewById(R.id.audioRecyclerView) ?: continue
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            shown = texts(list)
            Thread.sleep(20)
        }
        assertTrue(shown.toString(), shown.containsAll(expected.toList()))
        // Every caller passes at least one text, so a passing assertion means some pass found the
        // list.
        return activity to list!!
    }

    /**
     * Scans adapter positions in order and returns the first holder of type T; positions without a
     * bound holder give null and are skipped, and firstNotNullOf throws if none matches.
     */
    private inline fun <reified T> RecyclerView.holder(): T =
        (0 until adapter!!.itemCount).firstNotNullOf { findViewHolderForAdapterPosition(it) as? T }

    @Test
    fun theAudioTabShowsThePageAndAnEpisodeTapPlaysIt() {
        val (activity, list) = audioTab("Le podcast du jour", "Le point info du matin", "Derniers épisodes", "Nos playlists", "À la une")
        assertTrue("GET audio" in server.requests)

        val context = RuntimeEnvironment.getApplication()
        // Bound before the tap that starts playback.
        bindPlaybackService()
        // Robolectric's audio output takes the episode in at once, so it may end (and leave the queue, and the
        // floating player hide) at any moment after the tap: the queue and the bar are recorded as they change.
        val queues = mutableListOf<List<String>>()
        // Main.immediate starts collecting at once on the main thread, so each queue change is
        // recorded as it comes.
        val job = CoroutineScope(Dispatchers.Main.immediate).launch {
            SharedPlayerViewModel.getInstance().queue.collect { queue -> queues += queue.map { it.id } }
        }
        val bar = activity.supportFragmentManager.findFragmentByTag("FloatingAudioPlayerFragment")!!.requireView()
        val shown = mutableListOf<String>()
        // Only text changes made while the bar is visible are kept; the final assertion expects
        // the episode's title here.
        bar.findViewById<TextView>(androidx.media3.ui.R.id.exo_playback_speed)!!
            .doAfterTextChanged { if (bar.visibility == View.VISIBLE) shown += it.toString() }
        list.holder<PodcastBlockHolder>().binding.container.performClick()
        // Waits for both the audio fetch and at least one visible change.
        waitFor { "GET media/episode.wav" in server.requests && shown.isNotEmpty() }
        job.cancel()
        // The queue held exactly this podcast's episode at some point, even if it has emptied
        // since.
        assertTrue(queues.toString(), listOf("PODCAST_p1") in queues)
        assertTrue(server.requests.toString(), "GET media/episode.wav" in server.requests)
        // Every text shown while the bar was visible was this one episode's title.
        assertEquals(setOf("Le point info du matin"), shown.toSet())
    }

    @Test
    fun aPlaylistOpensItsScreen() {
        val (activity, list) = audioTab("Nos playlists", "À la une")
        val playlists = list.holder<PlaylistsBlockHolder>().binding.list
        // The nested playlist list is laid out by hand so that its first item has a holder to
        // click.
        playlists.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        playlists.layout(0, 0, 1080, playlists.measuredHeight)
        playlists.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AudioPlaylistDetailActivity::class.java.name, started.component!!.className)
        // The playlist travels as a Serializable extra; pl1 is the first playlist on the page.
        assertEquals("pl1", (started.getSerializableExtra("PlaylistDetailActivity.EXTRA_PLAYLIST") as com.midezo.kmm.logic.audio.PlaylistEntity).id)
    }

    @Test
    fun thePremiumBlockOpensThePaywallWithoutASubscription() {
        val (activity, list) = audioTab("Écouter tous les podcasts avec l'abonnement")
        list.holder<PremiumCtaViewHolder>().binding.root.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FentenoPlanActivity::class.java.name, started.component!!.className)
        // From this block the plans screen opens as a modal.
        assertEquals(true, started.getBooleanExtra("FentenoPlanActivity.EXTRA_AS_MODAL", false))
    }

    @Test
    fun aFailedAudioPageReachesTheErrorStream() {
        // A server with no audio page: the load fails.
        server.withEmptyServer { empty ->
            installContentClients(empty)
            // Built after installContentClients, so its requests go to the empty server.
            val viewModel = AudioViewModel()
            var error: Throwable? = null
            // Started before loadAudio so it is already collecting when the failure is emitted.
            val job = CoroutineScope(Dispatchers.Main.immediate).launch { viewModel.errors.collect { error = it } }
            viewModel.loadAudio()
            idleUntil { error != null }
            job.cancel()
            assertTrue(error != null)
        }
    }
}
