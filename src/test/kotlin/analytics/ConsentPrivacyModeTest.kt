package analytics

import android.os.Looper
import com.midezo.kmm.logic.tracking.TrackingEntity
import io.didomi.sdk.Didomi
import io.piano.android.analytics.model.PrivacyMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons

/** From the app's start: the user's consent choice sets the analytics tracker's privacy mode. */
@RunWith(RobolectricTestRunner::class)
class ConsentPrivacyModeTest {
    @After
    fun tearDown() {
        Didomi.getInstance().setUserStatus(emptySet(), emptySet())
        resetProcessSingletons()
    }

    @Test
    fun consentGivenAfterARefusalSendsEveryEventWithAllItsProperties() {
        val analytics = TrackerManager.trackers.filterIsInstance<PianoTracker>().single().pianoAnalytics
        // The consent tool gets ready after the application's start; until then consent is assumed.
        shadowOf(Looper.getMainLooper()).idle()
        Didomi.getInstance().setUserStatus(emptySet(), emptySet())
        assertSame(PrivacyMode.EXEMPT, analytics.privacyModesStorage.currentMode)

        // The consent listener MainApplication registered hears the new choice.
        Didomi.getInstance().setUserStatus(emptySet(), setOf("c:at-internet"))

        assertSame(PrivacyMode.OPTIN, analytics.privacyModesStorage.currentMode)
        TrackerManager.instance.trackEvent("video.play", TrackingEntity(piano = mapOf("page" to "article", "user_email" to "lecteur@example.org")))
        val sent = analytics.queue.single()
        assertEquals("video.play", sent.name)
        assertTrue(sent.properties.map { it.name.key }.containsAll(listOf("page", "user_email")))
    }
}
