/*
 * Plays the stories screen's reel under the paused main looper, advancing virtual time in 100 ms
 * steps, and checks the pager's page and whether the activity finishes. The reel has two stories:
 * s1 lasts five seconds and s2 four. So the screen must be on page 0 at 4 s, on page 1 at 7 s, and
 * finishing at 12 s. The rotation test moves six seconds in, to page 1, recreates the activity and
 * expects page 1 again.
 */
package fr.torrolix.midezo.clone.ui.stories

import android.os.Looper
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.ContentServerRule
import testing.idleUntil
import testing.resetProcessSingletons
import java.time.Duration

/** The stories screen shows each story of the stand-in server's reel for its duration, then closes. */
@RunWith(RobolectricTestRunner::class)
class StoriesActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun eachStoryShowsForItsDurationThenTheScreenCloses() {
        // Picasso's start-up provider, which Android starts with the process (the stories' pictures).
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(StoriesActivity::class.java).setup().get()
        idleUntil { activity.adapter.itemCount == 2 }
        // Each second is ten idleFor calls of 100 ms, so timers posted along the way run in turn.
        fun runFor(seconds: Int) = repeat(seconds * 10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

        runFor(4) // s1 lasts 5 seconds, s2 4
        assertFalse(activity.isFinishing)
        assertEquals(0, activity.binding.storiesActivityPager.currentItem)
        runFor(3)
        assertFalse(activity.isFinishing)
        assertEquals(1, activity.binding.storiesActivityPager.currentItem)
        // At 12 s the nine seconds of both stories are past, so the screen has closed.
        runFor(5)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRotationKeepsTheCurrentStory() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val controller = Robolectric.buildActivity(StoriesActivity::class.java).setup()
        idleUntil { controller.get().adapter.itemCount == 2 }
        // Six seconds is one second into s2, so the pager is on page 1.
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(1, controller.get().binding.storiesActivityPager.currentItem)

        val activity = controller.recreate().get()
        idleUntil { activity.adapter.itemCount == 2 }
        // Half a second after the reel reloads; a screen that restarted from the first story would
        // show page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1, activity.binding.storiesActivityPager.currentItem)
    }
}
