package app.ads

import advertising.AdManager
import advertising.AdView
import analytics.PianoTracker
import analytics.TrackerManager
import android.os.Looper
import android.widget.FrameLayout
import analytics.Tracker
import app.ui3.DeepLinks
import com.fentario.OBSDK.SFWebView.SFWebViewWidget
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity
import io.didomi.sdk.Didomi
import io.piano.android.analytics.model.PrivacyMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import testing.resetProcessSingletons
import testing.ContentServerRule
import org.junit.ClassRule
import testing.views

/** The article page's ad slots: the in-read chain never fills, the recommendation widget joins; consent reaches the ad side. */
@RunWith(RobolectricTestRunner::class)
class InReadAdTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun theExampleArticleKeepsItsInReadSlotCollapsedAndEndsWithItsRecommendationWidget() {
        val intent = DeepLinks.createArticleIntent(RuntimeEnvironment.getApplication(), "a1", false, Tracker.OpeningSource.APP)
        val activity = Robolectric.buildActivity(ArticlesActivity::class.java, intent).setup().get()
        fun slots() = views(activity.window.decorView).filter { it.id == R.id.melsadexContent }
        val end = System.currentTimeMillis() + 15_000
        while ((slots().isEmpty() || ShadowLog.getLogsForTag("AdPlacement").isEmpty()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The placement was asked for the block's placement id and answered no fill: nothing joins the slot.
        val requests = ShadowLog.getLogsForTag("AdPlacement").map { it.msg }
        assertTrue(requests.toString(), requests.isNotEmpty() && requests.all { it == "inReadPlacement-1001" })
        assertTrue(slots().isNotEmpty() && slots().all { (it as FrameLayout).childCount == 0 })
        // The recommendation widget stands at the article's end (it never loads).
        assertTrue(views(activity.window.decorView).any { it is SFWebViewWidget })
        // The widget shows the block's own widget id, not the resource fallback.
        assertEquals(listOf("AR_1"), views(activity.window.decorView).filterIsInstance<SFWebViewWidget>().map { it.widgetId })
    }

    @Test
    fun aNoFillCallsTheFailureOnTheMainThreadAndAddsNothing() {
        val container = FrameLayout(RuntimeEnvironment.getApplication())
        var filled = 0
        var failed = 0
        AdViewRenderer().bind(container, "http://127.0.0.1/a1", 1001, { filled++ }, { failed++ })
        // The answer is posted to the main thread.
        assertEquals(0, failed)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, failed)
        assertEquals(0, filled)
        assertEquals(0, container.childCount)
    }

    @Test
    fun aRefusedConsentReachesTheTrackersAndTheAdManagerAsksNoProvider() {
        val piano = TrackerManager.trackers.filterIsInstance<PianoTracker>().single()
        Didomi.getInstance().setUserStatus(setOf("cookies"), setOf("c:at-internet"))
        assertEquals(PrivacyMode.OPTIN, piano.pianoAnalytics.privacyModesStorage.currentMode)
        assertTrue(AdManager.load(AdView.AdType.NATIVE) != null)

        // Refused: the consent listeners update the trackers, and no ad is asked for.
        Didomi.getInstance().setUserStatus(emptySet(), emptySet())
        assertEquals(PrivacyMode.EXEMPT, piano.pianoAnalytics.privacyModesStorage.currentMode)
        assertNull(AdManager.load(AdView.AdType.NATIVE))
    }
}
