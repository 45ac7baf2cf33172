/*
 * Checks the FloatingAudioPlayerFragment inside IAudioQueueActivity. It stays hidden while nothing
 * plays, shows while an audio is loading, hides again once the player closes, and is not doubled
 * when the screen is recreated. startPlayer installs the audio singletons and a new
 * SharedPlayerViewModel as the shared instance. The played URL points at a socket that never
 * answers, so the audio stays in play without playing. tearDown undoes each piece set up here,
 * closing that socket last.
 */
package fr.torrolix.midezo.clone.iaudio.ui

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.audio.tracker.AudioTrackerEvent
import app.logging.AppLogger
import audiotracking.AudioTrackerListener
import contentserver.ContentServer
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
import testing.installContentClients
import core.TokenRefreshTest
import kit.AuthSession
import org.junit.After
import testing.resetProcessSingletons
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.bindPlaybackService

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FloatingAudioPlayerTest {

    // Accepts connections and never answers, so the audio stays loading (in play, not playing).
    private val silentServer = ServerSocket(0)

    /**
     * A new server per test instance, started at construction and stopped in tearDown.
     */
    private val server = ContentServer(File("stubs/content-example")).start()

    @Before
    fun setUp() {
        // The suggestions that follow a played audio come from the content client (stand-in server).
        installContentClients(server, "MideZoKit.REST_CONTENT", "MideZoKit.REST_USER", "MideZoKit.LOGORA_AUTH")
        // The screen's profile view model refreshes through the session's authenticator.
        AuthSession.authenticator = TokenRefreshTest.FakeAuthenticator()
    }

    @After
    fun tearDown() {
        server.stop()
        // Removed so the value does not carry into later tests in the same JVM.
        System.clearProperty("midezo.content.host")
        AuthSession.authenticator = null
        // Released before the singletons are reset. Nulling the field stops a later test from
        // reading a released player.
        PlayerManager.exoPlayer?.release()
        PlayerManager.exoPlayer = null
        resetProcessSingletons()
        // Closed after the player that connects to it has been released.
        silentServer.close()
    }

    @Test
    fun floatingBarShowsTheAudioInPlayAndHidesWhenThePlayerCloses() {
        val viewModel = startPlayer()
        val activity = Robolectric.buildActivity(IAudioQueueActivity::class.java).setup().get()
        // !! fails if the activity did not add the fragment under this tag; requireView throws if
        // it has no view.
        val bar = activity.supportFragmentManager.findFragmentByTag("FloatingAudioPlayerFragment")!!.requireView()
        val mainLooper = shadowOf(Looper.getMainLooper())
        // Runs pending main-thread work so the bar's first state has been applied.
        mainLooper.idle()
        assertEquals(View.GONE, bar.visibility)

        // 420 s are announced, but the URL is the silent socket's, so loading never finishes.
        viewModel.playAudio(IAudioEntity("p1", "Le point info du matin", "Écouter", "La rédaction", null,
            "http://127.0.0.1:${silentServer.localPort}/p1.mp3", 420, null, android.R.drawable.ic_media_play, null))
        // Two seconds of looper time for the bar to react to the audio in play.
        mainLooper.idleFor(Duration.ofSeconds(2))
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals("Le point info du matin", bar.findViewById<TextView>(androidx.media3.ui.R.id.exo_playback_speed)!!.text.toString())

        // Closing the player should hide the bar again.
        viewModel.close()
        mainLooper.idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun aRecreatedScreenKeepsASingleFloatingBar() {
        startPlayer()
        val controller = Robolectric.buildActivity(IAudioQueueActivity::class.java).setup()
        // Recreation rebuilds the activity, and its restored fragments come back with it. The
        // count below must stay at one.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is FloatingAudioPlayerFragment })
    }

    /** The app's player as the application sets it up, with its playback service bound. */
    private fun startPlayer(): SharedPlayerViewModel {
        // The test runs under the plain Application named in @Config, so these singletons are set
        // here before the view model is built.
        val context = RuntimeEnvironment.getApplication()
        // A tracker listener that ignores events, and a car-state source that only ever holds
        // null.
        val tracker = object : AudioTrackerListener { override fun onTrackerEvent(event: AudioTrackerEvent) = Unit }
        val cars = object : FlowSource { override val flow = MutableStateFlow(null) }
        IAudio.instance = IAudio(AppLogger.instance, tracker, cars) { _, _ -> }
        AudioCache.instance = AudioCache(context)
        MediaCache.instance = MediaCache()
        // Becomes the shared instance before the playback service is bound.
        return SharedPlayerViewModel(context).also { SharedPlayerViewModel.instance = it; bindPlaybackService() }
    }
}
