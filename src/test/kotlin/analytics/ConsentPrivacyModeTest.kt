package analytics

import com.midezo.kmm.logic.tracking.TrackingEntity
import io.didomi.sdk.Didomi
import io.piano.android.analytics.model.PrivacyMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.resetProcessSingletons

/** From the app's start: the user's consent choice sets the analytics tracker's privacy mode. */
@RunWith(RobolectricTestRunner::class)
class ConsentPrivacyModeTest {
    @After
    fun tearDown() = resetProcessSingletons()

    private val event = TrackingEntity(piano = mapOf("page" to "article", "user_email" to "lecteur@example.org"))

    @Test
    fun withoutConsentOnlyTheExemptEventsAndPropertiesAreSentAndConsentSendsThemAll() {
        val analytics = TrackerManager.trackers.filterIsInstance<PianoTracker>().single().pianoAnalytics

        // The user refuses the analytics vendor: the consent listener MainApplication registered
        // switches the tracker to the exempt mode.
        Didomi.getInstance().setUserStatus(emptySet(), emptySet())
        assertSame(PrivacyMode.EXEMPT, analytics.privacyModesStorage.currentMode)
        TrackerManager.instance.trackEvent("page.display", event)
        TrackerManager.instance.trackEvent("video.play", event)
        val sent = analytics.queue.single()
        assertEquals("page.display", sent.name)
        assertEquals(listOf("page"), sent.properties.map { it.name.key })

        analytics.queue.clear()
        Didomi.getInstance().setUserStatus(emptySet(), setOf("c:at-internet"))
        assertSame(PrivacyMode.OPTIN, analytics.privacyModesStorage.currentMode)
        TrackerManager.instance.trackEvent("video.play", event)
        assertEquals(listOf("page", "user_email"), analytics.queue.single().properties.map { it.name.key })
    }
}
