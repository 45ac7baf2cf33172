package fr.torrolix.midezo.clone.ui.article

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import analytics.Tracker
import app.ui3.DeepLinks
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons
import testing.ContentServerRule
import org.junit.ClassRule

/** The article pager opened on an article id shows the stand-in server's article through its detail page. */
@RunWith(RobolectricTestRunner::class)
class ArticlesActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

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
    }
}
