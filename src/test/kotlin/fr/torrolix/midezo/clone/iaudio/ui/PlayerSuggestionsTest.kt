package fr.torrolix.midezo.clone.iaudio.ui

import android.os.Handler
import com.midezo.kmm.logic.audio.AudioEntity
import com.midezo.kmm.logic.media.PictureEntity
import fr.torrolix.midezo.clone.utils.toIAudioEntity
import iaudio.player.PlayerManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.ContentServerRule
import testing.resetProcessSingletons
import testing.waitFor
import java.util.concurrent.CountDownLatch
import testing.bindPlaybackService

/** A played episode's suggestions, asked of the stand-in server, join the queue after it. */
@RunWith(RobolectricTestRunner::class)
class PlayerSuggestionsTest {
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
    fun aPlayedEpisodesSuggestionsJoinTheQueueAfterIt() {
        val context = RuntimeEnvironment.getApplication()
        bindPlaybackService()
        val viewModel = SharedPlayerViewModel.getInstance()
        // Robolectric's audio output takes an episode in at once: the app's one player is held on its thread
        // until the suggestions have come, so the episode is still playing then, as on a device.
        PlayerManager.getPlayer(context)
        val held = CountDownLatch(1)
        Handler(PlayerManager.exoPlayer!!.playbackLooper).post { held.await() }
        try {
            // The example's p1, as the audio page plays it.
            viewModel.playAudio(AudioEntity("p1", "Le point info du matin", "http://${server.host}/media/episode.wav",
                PictureEntity("http://${server.host}/media/cover.png"), 420).toIAudioEntity())
            waitFor { viewModel.queue.value.size == 3 }
        } finally {
            held.countDown()
        }
        assertTrue(server.requests.toString(), "GET audio/PODCAST_p1/next" in server.requests)
        assertEquals(listOf("PODCAST_p1", "PODCAST_p2", "PODCAST_p3"), viewModel.queue.value.map { it.id })
    }
}
