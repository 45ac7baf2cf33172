/*
 * Drives the app under Robolectric and reads what the Piano tracker queues. The first test opens
 * an article deep link through LaunchActivity, following each activity it starts, until a
 * page.display event appears, then checks its properties. The second test checks that, without
 * consent for the tracker's vendor, only page.display keeps its page property and the search event
 * is dropped. One content server serves the whole class, and tearDown resets consent and the
 * process singletons so no test sees another's state.
 */
package analytics

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.midezo.kmm.logic.tracking.TrackingEntity
import fr.torrolix.midezo.clone.ui.launch.LaunchActivity
import io.didomi.sdk.Didomi
import io.piano.android.analytics.model.Event
import onboarding.OnboardingTracker
import onboarding.OnboardingTracker.OnboardingSeenStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons
import testing.ContentServerRule
import org.junit.ClassRule

/** Page events reach the analytics stand-in through the SDK's processors, in the mode the consent gives. */
@RunWith(RobolectricTestRunner::class)
class PianoPageEventTest {
    companion object {
        /**
         * As a class rule, the server is started once before the first test and stopped after the
         * last.
         */
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() {
        Didomi.getInstance().setUserStatus(emptySet(), emptySet())
        // The consent reset runs before the singleton reset, while the consent tool is still the
        // one the test used.
        resetProcessSingletons()
    }

    /**
     * Exactly one PianoTracker must be registered; single throws on none or several.
     */
    private fun piano() = TrackerManager.trackers.filterIsInstance<PianoTracker>().single().pianoAnalytics

    private fun Event.keys() = properties.map { it.name.key }

    @Test
    fun openingTheExampleArticleSendsItsPageEventWithTheProcessorsProperties() {
        // Stored before any activity is built, so the launch screen reads this onboarding status
        // from its first start.
        OnboardingTracker.saveStatus(OnboardingSeenStatus.PART4)
        val app = RuntimeEnvironment.getApplication()
        // Consent to cookies and to the c:at-internet vendor, the case where the second test's
        // filtering does not apply.
        Didomi.getInstance().setUserStatus(setOf("cookies"), setOf("c:at-internet"))
        val launch = Intent(app, LaunchActivity::class.java).setData(Uri.parse("newspaper://article/a1"))
        var activity: android.app.Activity = Robolectric.buildActivity(LaunchActivity::class.java, launch).setup().get()
        var page: Event? = null
        // The loop idles the main looper, follows any started activity, polls the queue and sleeps
        // 20 ms so background work can move on, for at most 20 seconds.
        val end = System.currentTimeMillis() + 20_000
        while (page == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Follows the activities the launch screen starts (the article pager).
            shadowOf(activity).nextStartedActivity?.let { next ->
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
            }
            page = piano().queue.firstOrNull { it.name == "page.display" }
            Thread.sleep(20)
        }
        // On timeout the message lists the names of the queued events.
        assertNotNull("no page event; queue: ${piano().queue.map { it.name }}", page)
        val values = page!!.properties.associate { it.name.key to it.value }
        assertEquals("le_mistral_souffle_sur_la_cote", values["page"])
        assertEquals("android", values["os_name"])
        assertEquals(app.packageName, values["app_package_name"])
        // The processor's screen width must equal the display width in pixels.
        assertEquals(app.resources.displayMetrics.widthPixels, values["screen_width"])
        assertTrue(page.keys().toString(), page.keys().containsAll(listOf("timestamp", "network_type", "language")))
    }

    @Test
    fun withoutConsentForTheTrackerOnlyExemptEventsAndPropertiesAreSent() {
        // Getting the application creates it, which registers the trackers read below.
        RuntimeEnvironment.getApplication()
        // The consent tool gets ready after the application's start; until then consent is assumed.
        shadowOf(Looper.getMainLooper()).idle()
        // Cookies are accepted but the tracker's vendor is not.
        Didomi.getInstance().setUserStatus(setOf("cookies"), emptySet())
        val tracking = TrackingEntity(piano = mapOf("page" to "home", "search_terms" to "mistral"))

        TrackerManager.instance.trackEvent("page.display", tracking)
        TrackerManager.instance.trackEvent("search.query", tracking)

        // single fails unless exactly one event was queued: search.query is dropped.
        val sent = piano().queue.single()
        assertEquals("page.display", sent.name)
        // Of the two properties only page is sent; search_terms is dropped.
        assertEquals(listOf("page"), sent.keys())
    }
}
