/*
 * Tests the universe screen and one of its card view holders. The first test passes a whole
 * TopicEntity in the intent, polls until the list shows the expected block texts, and checks that
 * the server saw the view request for the topic's id. The second opens the screen by id alone: a
 * known id fills the toolbar and the list with no dialog, and an unknown id ends in a shown
 * dialog. The third binds one holder twice and clicks its bookmark.
 */
package fr.torrolix.midezo.clone.ui.universe

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.midezo.kmm.logic.topic.TopicEntity
import fr.torrolix.midezo.clone.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import android.view.LayoutInflater
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.torrolix.midezo.clone.databinding.ArticleLargeItemBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter
import fr.torrolix.midezo.clone.ui.universe.item.UniverseArticleLargeViewHolder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons
import java.time.Duration
import testing.ContentServerRule
import org.junit.ClassRule
import testing.texts
import testing.idleUntil
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog
import com.google.android.material.appbar.MaterialToolbar

/** A topic's universe page shows the stand-in server's blocks. */
@RunWith(RobolectricTestRunner::class)
class UniverseActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun aTopicsUniverseShowsTheServersBlocks() {
        val topic = TopicEntity("home", "Marseille", TopicEntity.Type.LOCALE)
        val intent = Intent(RuntimeEnvironment.getApplication(), UniverseActivity::class.java)
            .putExtra("SingleTopicFragment.EXTRA_TOPIC", topic)
        val activity = Robolectric.buildActivity(UniverseActivity::class.java, intent).setup().get()
        val expected = listOf("Le mistral souffle sur la côte", "À lire aussi", "Le marché de Noël ouvre ses portes")
        var shown = emptyList<String>()
        // Each turn idles the main looper by 100 ms and sleeps 20 ms of real time, so both
        // Robolectric's clock and background work advance; the loop ends once all expected texts
        // are seen or after 15 seconds.
        val end = System.currentTimeMillis() + 15_000
        while (!shown.containsAll(expected) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // On early turns the list may not be inflated yet; continue goes straight to the next
            // idle.
            val list = activity.findViewById<RecyclerView>(R.id.topicRecyclerView) ?: continue
            // The width is exactly 1080 and the height at most 20000, so rows well past a phone
            // screen's height are laid out and their texts can be read.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            shown = texts(list).map { it.trim() }
            Thread.sleep(20)
        }
        // The message is the list of texts seen, shown if the assertion fails.
        assertTrue(shown.toString(), shown.containsAll(expected))
        assertTrue(server.requests.toString(), "GET view/home" in server.requests)
    }

    @Test
    fun aTopicIdShowsItsUniverseWhileAnUnknownIdShowsTheError() {
        fun open(id: String) = Robolectric.buildActivity(UniverseActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), UniverseActivity::class.java).putExtra("SingleTopicFragment.EXTRA_TOPIC_ID", id)).setup().get()
        val activity = open("t1")
        val toolbar = activity.findViewById<MaterialToolbar>(R.id.topicActivityToolbar)!!
        idleUntil { toolbar.title == "Marseille" && (activity.findViewById<RecyclerView>(R.id.topicRecyclerView)?.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Marseille", toolbar.title)
        assertNull(ShadowDialog.getLatestDialog())

        app.ui3.shownErrors.clear()
        open("t9")
        // No dialog existed after the first open, so a dialog here comes from opening the unknown
        // id.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun aLargeCardsBookmarkTapTogglesItsOwnArticleOnce() {
        val context = android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val toggled = mutableListOf<String>()
        val holder = UniverseArticleLargeViewHolder(ArticleLargeItemBinding.inflate(LayoutInflater.from(context)), {}, {}, { toggled += it.id }, {})
        fun card(id: String, bookmark: Boolean) = UniverseBlockAdapter.BlockWrapper.ArticleLargePicture(
            UniverseBlockEntity.Article(ArticleEntity(id, id, null, null), UniverseBlockEntity.Article.Layout.BIG_PICTURE), bookmark)
        // Binding a1 (bookmarked) and then a2 (not bookmarked) on the same holder: toggled holding
        // only a2 shows that the click uses the last-bound article and that neither bind fired the
        // toggle callback.
        holder.bind(card("a1", true))
        holder.bind(card("a2", false))
        holder.binding.articleBookmarkCheckbox.performClick()
        assertEquals(listOf("a2"), toggled)
    }
}
