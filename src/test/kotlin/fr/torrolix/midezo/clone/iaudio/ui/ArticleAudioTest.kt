/*
 * Opens ArticlesActivity on article a3 from a deep-link intent, with content served by the
 * class-wide ContentServerRule. It drives the page's single AudioPlayerView. One test taps the
 * block's title and waits for a tracker's trackNext. The other uses the block's add and remove
 * buttons and reads SharedPlayerViewModel's queue. Each test clears the content cache and binds
 * the playback service first. tearDown closes the shared player and resets the process singletons.
 */
package fr.torrolix.midezo.clone.iaudio.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import analytics.Tracker
import analytics.TrackerManager
import app.tracking.TrackerType
import app.ui3.DeepLinks
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity
import org.junit.After
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.ContentServerRule
import testing.clearContentCache
import testing.resetProcessSingletons
import testing.settle
import java.time.Duration
import testing.bindPlaybackService

/** The article page's audio block plays the article's audio on the shared player, to its end. */
@RunWith(RobolectricTestRunner::class)
class ArticleAudioTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() {
        SharedPlayerViewModel.instance?.close()
        resetProcessSingletons()
    }

    /**
     * Depth-first list of a view and all its descendants, parent before children, used to find the
     * audio block and its buttons.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun theAudioBlockPlaysTheArticlesAudio() {
        val context = RuntimeEnvironment.getApplication()
        // The article comes from this test's server, not from what another test cached.
        clearContentCache()
        bindPlaybackService()
        val played = mutableListOf<String>()
        // The tracker records "title url" for each trackNext, so the final check sees both what
        // was announced and which media played.
        TrackerManager.trackers += object : Tracker() {
            override val trackerType = TrackerType.TRACKING
            override fun trackNext(title: String, url: String, isCarConnected: Boolean) { played += "$title $url" }
        }

        // The example's article a3 holds an audio block (the example's episode, seven minutes announced).
        val intent = DeepLinks.createArticleIntent(context, "a3", false, Tracker.OpeningSource.APP)
        val activity = Robolectric.buildActivity(ArticlesActivity::class.java, intent).setup().visible().get()
        // settle returns the texts it saw; the wait ends once the announced-duration label shows.
        val shown = settle(activity) { "Le débrief en audio -  07:00" in it }
        assertTrue(shown.toString(), "Le débrief en audio -  07:00" in shown)
        // single() fails if the page shows no audio block or more than one.
        val block = views(activity.window.decorView).filterIsInstance<AudioPlayerView>().single()
        // A tap on the block's title lands on the row that holds it and the play button.
        val title = block.findViewById<View>(R.id.title)!!
        // Walks up from the title through its parents to the first clickable view, the title
        // itself included, and clicks it. first() throws if none is clickable.
        generateSequence(title) { it.parent as? View }.first { it.isClickable }.performClick()

        // It plays on the shared player to its end, which the trackers hear of under the article's title.
        val end = System.currentTimeMillis() + 30_000
        // Polls for at most 30 s of real time. Each round advances the main looper's clock by 100
        // ms and sleeps 10 ms so the player's own threads can run. It stops at the first event.
        while (played.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        // Expected once, under the article's title rather than the episode's, with the media URL
        // on this test's server.
        assertEquals(listOf("Derby au Vélodrome : la soirée en images http://${server.host}/media/episode.wav"), played)
    }

    @Test
    fun theRemoveButtonTakesTheAudioOutOfTheQueue() {
        clearContentCache()
        bindPlaybackService()
        val intent = DeepLinks.createArticleIntent(RuntimeEnvironment.getApplication(), "a3", false, Tracker.OpeningSource.APP)
        val activity = Robolectric.buildActivity(ArticlesActivity::class.java, intent).setup().visible().get()
        settle(activity) { "Le débrief en audio -  07:00" in it }
        val block = views(activity.window.decorView).filterIsInstance<AudioPlayerView>().single()
        // A lambda, so each call reads the queue's current value.
        val queue = { SharedPlayerViewModel.getInstance().queue.value.map { it.id } }
        // Waits for the button with this description, clicks the only one, then waits until done
        // holds.
        fun tap(description: String, done: () -> Boolean) {
            settle(activity) { views(block).any { it.contentDescription == description } }
            views(block).single { it.contentDescription == description }.performClick()
            settle(activity) { done() }
        }
        // Queue entries are identified by the media URL.
        val id = "http://${server.host}/media/episode.wav"
        tap("Ajouter à la file d'attente") { queue() == listOf(id) }
        assertEquals(listOf(id), queue())
        tap("Retirer de la file d'attente") { queue().isEmpty() }
        assertEquals(emptyList<String>(), queue())
    }
}
