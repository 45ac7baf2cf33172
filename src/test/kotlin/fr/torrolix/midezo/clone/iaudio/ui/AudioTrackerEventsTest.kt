/*
 * Plays a ten-second episode from the class-wide server on SharedPlayerViewModel and waits for the
 * end of the episode to reach a tracker registered in TrackerManager. The tracker records only
 * titles, and the test expects exactly one.
 */
package fr.torrolix.midezo.clone.iaudio.ui

import android.os.Looper
import analytics.Tracker
import analytics.TrackerManager
import app.tracking.TrackerType
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.ContentServerRule
import testing.resetProcessSingletons
import java.time.Duration
import testing.bindPlaybackService

/** The end of an episode goes as a tracker event through the application's listener to the trackers. */
@RunWith(RobolectricTestRunner::class)
class AudioTrackerEventsTest {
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

    @Test
    fun theEndOfAnEpisodeReachesTheTrackersThroughTheApplicationsListener() {
        val context = RuntimeEnvironment.getApplication()
        // Bound before the shared player is taken, so playback runs through the service.
        bindPlaybackService()
        val ended = mutableListOf<String>()
        TrackerManager.trackers += object : Tracker() {
            override val trackerType = TrackerType.TRACKING
            override fun trackNext(title: String, url: String, isCarConnected: Boolean) { ended += title }
        }
        val viewModel = SharedPlayerViewModel.getInstance()
        val mainLooper = shadowOf(Looper.getMainLooper())
        // The example's episode: ten seconds of sound served by the stand-in server.
        viewModel.playAudio(IAudioEntity("p1", "Le point info du matin", "", "", null,
            "http://${server.host}/media/episode.wav", 10, null, android.R.drawable.ic_media_play, null))
        // Gives at most 15 s of real time, more than the episode's length. Each round advances the
        // main looper 200 ms and sleeps 20 ms so the player's threads run.
        val end = System.currentTimeMillis() + 15_000
        while (ended.isEmpty() && System.currentTimeMillis() < end) {
            mainLooper.idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        // A single entry: one end event with the episode's title.
        assertEquals(listOf("Le point info du matin"), ended)
    }
}
