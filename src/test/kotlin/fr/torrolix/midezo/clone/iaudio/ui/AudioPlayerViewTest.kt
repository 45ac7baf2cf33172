package fr.torrolix.midezo.clone.iaudio.ui

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.media3.session.MediaSessionService
import app.audio.tracker.AudioTrackerEvent
import app.logging.Logger2
import audiotracking.AudioTrackerListener
import contentserver.ContentServer
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import iaudio.IAudio
import iaudio.player.AudioCache
import iaudio.player.PlayerManager
import jalleno.FlowSource
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import mediacache.MediaCache
import midezo.midezo.iaudio.logic.player.IAudioPlaybackService
import testing.installContentClients
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.resetProcessSingletons

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioPlayerViewTest {

    // Accepts connections and never answers, so the audio stays loading (in play, not playing).
    private val silentServer = ServerSocket(0)
    private val server = ContentServer(File("stubs/content-example")).start()

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("midezo.content.host")
        PlayerManager.exoPlayer?.release()
        PlayerManager.exoPlayer = null
        resetProcessSingletons()
        silentServer.close()
    }

    @Test
    fun playButtonStartsTheSharedPlayerOnTheViewsAudio() {
        val context = RuntimeEnvironment.getApplication()
        installContentClients(server)
        val tracker = object : AudioTrackerListener { override fun onTrackerEvent(event: AudioTrackerEvent) = Unit }
        IAudio.instance = IAudio(Logger2.instance, tracker, object : FlowSource { override val flow = MutableStateFlow(null) }) { _, _ -> }
        AudioCache.instance = AudioCache(context)
        MediaCache.instance = MediaCache()
        val viewModel = SharedPlayerViewModel(context).also { SharedPlayerViewModel.instance = it }
        val service = Robolectric.buildService(IAudioPlaybackService::class.java).create().get()
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, IAudioPlaybackService::class.java),
            service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE)))
        val mainLooper = shadowOf(Looper.getMainLooper())

        val view = AudioPlayerView(context, null)
        val audio = IAudioEntity("p1", "Le point info du matin", "Écouter", "La rédaction", null,
            "http://127.0.0.1:${silentServer.localPort}/p1.mp3", 125, null, android.R.drawable.ic_media_play, null)
        view.setAudio(audio)
        mainLooper.idle()
        assertEquals("Écouter -  02:05", view.findViewById<TextView>(R.id.title)!!.text.toString())

        view.findViewById<View>(R.id.layout)!!.performClick()
        mainLooper.idleFor(Duration.ofSeconds(2))
        assertEquals("p1", PlayerManager.exoPlayer!!.currentMediaItem!!.mediaId)
        assertTrue(PlayerManager.exoPlayer!!.playWhenReady)
        assertEquals(UiState.Playing(audio, isPlaying = false), viewModel.playerState.value)
        // Loading, not yet playing: the view shows its paused title.
        assertEquals("Pause", view.findViewById<TextView>(R.id.title)!!.text.toString())
    }
}
