/*
 * Checks that TrackerManager hands an event to each tracker in its trackers list, using two fresh
 * PianoTrackers in place of the registered ones, each of which must queue the event exactly once
 * with its page property.
 */
package analytics

import app.startup.MainApplication
import com.midezo.kmm.logic.tracking.TrackingEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.resetProcessSingletons

@RunWith(RobolectricTestRunner::class)
class TrackerManagerTest {
    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun anEventReachesEveryRegisteredTracker() {
        val first = PianoTracker()
        val second = PianoTracker()
        // The list is replaced before initialize, so initialize sets up exactly these two
        // trackers.
        TrackerManager.trackers.clear()
        TrackerManager.trackers.addAll(listOf(first, second))
        // The cast holds because the test runs under the manifest's application.
        TrackerManager.instance.initialize(RuntimeEnvironment.getApplication() as MainApplication)

        TrackerManager.instance.trackEvent("page.display", TrackingEntity(piano = mapOf("page" to "home")))

        for (tracker in listOf(first, second)) {
            // single: a tracker that got the event twice or not at all fails here.
            val event = tracker.pianoAnalytics.queue.single()
            assertEquals("page.display", event.name)
            assertEquals("home", event.properties.single { it.name.key == "page" }.value)
        }
    }
}
