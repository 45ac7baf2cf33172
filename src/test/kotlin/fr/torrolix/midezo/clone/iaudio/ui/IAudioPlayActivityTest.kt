package fr.torrolix.midezo.clone.iaudio.ui

import android.os.Looper
import android.view.View
import androidx.media3.common.Player
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.ContentServerRule
import testing.resetProcessSingletons
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlin.io.path.createTempDirectory
import testing.bindPlaybackService

/**
 * The play screen's controls act on the shared player: play/pause, seek back and forward, next and
 * previous. Each step is checked on the player's state once it has settled, never on elapsed playback.
 */
@RunWith(RobolectricTestRunner::class)
class IAudioPlayActivityTest {

    companion object {
        /** Forty seconds of silence (8 kHz, 8 bits, mono), longer than a seek step and a half, in a folder of its own. */
        private fun episodeFolder(): File {
            val folder = createTempDirectory("episode").toFile().apply { deleteOnExit() }
            val samples = 8000 * 40
            val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".toByteArray()).putInt(36 + samples).put("WAVE".toByteArray())
                .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
                .put("data".toByteArray()).putInt(samples)
            File(folder, "episode.wav").apply { deleteOnExit() }.writeBytes(header.array() + ByteArray(samples) { 0x80.toByte() })
            return folder
        }

        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule(::episodeFolder)
    }

    @After
    fun tearDown() {
        SharedPlayerViewModel.instance?.close()
        resetProcessSingletons()
    }

    /** Lets the main looper and the player's clock run until [done] holds (30 s at most). */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("the player did not settle", done())
    }

    @Test
    fun theControlsPlayPauseSeekAndMoveThroughTheQueue() {
        val context = RuntimeEnvironment.getApplication()
        bindPlaybackService()
        val viewModel = SharedPlayerViewModel.getInstance()
        fun audio(id: String) = IAudioEntity(id, "Épisode $id", "", "", null, "http://${server.host}/episode.wav", 40, null,
            android.R.drawable.ic_media_play, null)
        // The queue, as the audio tab's "add to the queue" leaves it: the player holds it, paused.
        viewModel.setPlaylist(listOf(audio("a"), audio("b"), audio("c")))
        viewModel.insertIntoQueue(audio("a"), 0)
        val player = viewModel.player!!
        waitUntil { player.playbackState == Player.STATE_READY && player.mediaItemCount == 3 }
        assertEquals(false, player.playWhenReady)

        val activity = Robolectric.buildActivity(IAudioPlayActivity::class.java).setup().get()
        fun tap(id: Int) = activity.findViewById<View>(id)!!.performClick()
        fun settled(position: Long) = player.playbackState == Player.STATE_READY && player.currentPosition == position

        // The stand-in audio output plays far faster than time goes: play and pause follow each other
        // before the looper runs, and every later step runs paused.
        tap(androidx.media3.ui.R.id.exo_play_pause)
        assertEquals(true, player.isPlaying)
        assertEquals("a", player.currentMediaItem?.mediaId)
        tap(androidx.media3.ui.R.id.exo_play_pause)
        assertEquals(false, player.playWhenReady)

        // Paused, the position moves only with the seeks: back 15 s stops at the start, forward goes 15 s on.
        tap(androidx.media3.ui.R.id.exo_rew_with_amount)
        waitUntil { settled(0) }
        tap(androidx.media3.ui.R.id.exo_ffwd_with_amount)
        waitUntil { settled(15_000) }

        // Next moves to b, at its start; the audio left behind leaves the queue and the player's items.
        tap(androidx.media3.ui.R.id.exo_next)
        waitUntil { viewModel.queue.value.map { it.id } == listOf("b", "c") && player.mediaItemCount == 2 }
        assertEquals("b", player.currentMediaItem?.mediaId)
        assertEquals(0, player.currentMediaItemIndex)
        waitUntil { settled(0) }

        // With no audio before b any more, previous starts b again.
        tap(androidx.media3.ui.R.id.exo_ffwd_with_amount)
        waitUntil { settled(15_000) }
        tap(androidx.media3.ui.R.id.exo_prev)
        waitUntil { settled(0) }
        assertEquals("b", player.currentMediaItem?.mediaId)
        assertEquals(false, player.playWhenReady)
    }
}
