package fr.torrolix.midezo.clone.ui.article

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import analytics.Tracker
import app.ui3.DeepLinks
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.resetProcessSingletons
import testing.ContentServerRule
import org.junit.ClassRule
import testing.texts

/**
 * The article pager opened on an article id shows the stand-in server's article through its detail page,
 * with no error dialog for the first visit's cache miss.
 */
@RunWith(RobolectricTestRunner::class)
class ArticlesActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun showsTheArticleTitle() {
        val intent = DeepLinks.createArticleIntent(RuntimeEnvironment.getApplication(), "a1", false, Tracker.OpeningSource.APP)
        val activity = Robolectric.buildActivity(ArticlesActivity::class.java, intent).setup().get()
        val title = "Le mistral souffle sur la côte"
        val end = System.currentTimeMillis() + 15_000
        while (title !in texts(activity.window.decorView) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(texts(activity.window.decorView).toString(), title in texts(activity.window.decorView))
        assertNull(ShadowDialog.getLatestDialog())
    }
}
