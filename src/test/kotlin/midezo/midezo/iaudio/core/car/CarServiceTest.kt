/*
 * Tests the car media service built by Robolectric. The first test polls until the playlists flow
 * is no longer empty and checks the two titles. It then reaches the media session's callback by
 * reflection, plays an episode and skips to the next one, and reads the private currentPodcast
 * field after each step. The second test checks that destroying the service cancels its private
 * coroutine scope.
 */
package midezo.midezo.iaudio.core.car

import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import midezo.midezo.iaudio.logic.car.Podcast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import testing.ContentServerRule
import org.junit.ClassRule

/** The car's media service lists the stand-in server's car playlists and plays their episodes. */
@RunWith(RobolectricTestRunner::class)
class CarServiceTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun theCarTabsPlaylistsAreListedAndTheirEpisodesPlayAndSkip() {
        val controller = Robolectric.buildService(CarService::class.java).create()
        val service = controller.get()
        val end = System.currentTimeMillis() + 15_000
        // Polls for up to 15 seconds, idling the main looper and sleeping in real time so that
        // loading off the main thread can finish.
        while (service.carMediaSource.playlistsFlow.value.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(listOf("À la une", "L'actualité"), service.carMediaSource.playlistsFlow.value.map { it.title })

        // A car's pick of an episode, then its skip to the next one, through the session's callback.
        fun field(name: String): Any? = CarService::class.java.getDeclaredField(name).apply { isAccessible = true }.get(service)
        // MediaSessionCompat keeps its callback behind its private mImpl, read through
        // getCallback; this relies on the support library's internal field and method names.
        val impl = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }.get(field("mediaSession"))
        val callback = impl.javaClass.getMethod("getCallback").apply { isAccessible = true }.invoke(impl) as MediaSessionCompat.Callback
        callback.onPlayFromMediaId("pl1:p1", null)
        // Idling after each callback runs the work it posted to the main looper before
        // currentPodcast is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Le point info du matin", (field("currentPodcast") as Podcast).title)
        callback.onSkipToNext()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Sport : le résumé du week-end", (field("currentPodcast") as Podcast).title)
        controller.destroy()
    }

    @Test
    fun destroyingTheServiceCancelsItsCollectors() {
        val controller = Robolectric.buildService(CarService::class.java).create()
        val scope = CarService::class.java.getDeclaredField("scope").apply { isAccessible = true }.get(controller.get()) as CoroutineScope
        controller.destroy()
        // isActive reads the scope's job; false after destroy means that onDestroy cancelled it.
        assertFalse(scope.isActive)
    }
}
