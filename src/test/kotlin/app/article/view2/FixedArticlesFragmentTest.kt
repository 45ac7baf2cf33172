/*
 * Opens the reader on the example publication behind its licence screen, taps the first article
 * box of page 1 and checks the FixedArticlesFragment that shows. tapArticleBox waits at each
 * asynchronous step with idleUntil: product loaded, box found, article list filled. The tests then
 * check the toolbar, the page card that closes the view, the listen button starting the speech
 * service and the bookmark button telling the ReaderListener. tearDown clears the static link
 * listener and the process singletons.
 */
package app.article.view2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evdarix.onereader.R
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.reader.XmlPdfReaderDataSource
import feature.article.viewmodel.ArticlesViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reader.ui.BoxClickHandler
import reader.ui.ReaderFragment
import reader.viewmodel.ReaderViewModel
import testing.idleUntil
import testing.openReaderBehindLicence
import testing.resetProcessSingletons
import java.io.File

/** The article view that the reader opens on a tapped article box, on the example publication. */
@RunWith(RobolectricTestRunner::class)
class FixedArticlesFragmentTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A new data source for each test instance, pointed at the absolute path of the issue folder
     * p1.
     */
    private val source = XmlPdfReaderDataSource(ReaderSettings()).also {
        it.init(context, File("stubs/content-example/kiosk/files/p1").absolutePath)
    }

    @After
    fun tearDown() {
        // A static field, cleared so a listener set in one test does not reach the next.
        OrTextView.linkClickListener = null
        resetProcessSingletons()
    }

    /** Opens the reader and taps the first page's article box, as a reader's tap does. */
    private fun tapArticleBox(settings: ReaderSettings, listener: ReaderListener? = null): Pair<ReaderFragment, ArticleBox> {
        val reader = openReaderBehindLicence(OneReaderActivity.newIntent(context, settings, source, listener))
        // Boxes are only asked for once the product is loaded.
        idleUntil { reader.readerViewModel?.productState?.value is ReaderViewModel.ProductEvent.Loaded }
        var box: ArticleBox? = null
        // getBoxes answers through its callback; the first ArticleBox of page 1 is kept, and a
        // failure is ignored, which leaves the next wait to time out.
        source.getBoxes(1, { boxes, _ -> box = boxes.filterIsInstance<ArticleBox>().first() }, {})
        idleUntil { box != null }
        // The handler is invoked as a function with the box, as a tap on the page does.
        BoxClickHandler(reader)(box!!)
        // Waits until the article list has drawn at least one row.
        idleUntil { articleView(reader)?.articlesRecycler?.let { it.childCount > 0 } == true }
        return reader to box!!
    }

    /**
     * The fragment is found by its class name as tag; null once it has been removed.
     */
    private fun articleView(reader: ReaderFragment) =
        reader.parentFragmentManager.findFragmentByTag(FixedArticlesFragment::class.java.name) as FixedArticlesFragment?

    @Test
    fun theTappedArticleShowsUnderTheIssuesToolbarAndItsPageCardLeadsBack() {
        val (reader, box) = tapArticleBox(ReaderSettings(showReaderTutorials = false))
        val fragment = articleView(reader)!!
        val binding = fragment.binding!!

        assertEquals("Le journal du 14 décembre 2026", binding.toolbar.title.text.toString())
        // The current page card leads back to the article's page.
        assertEquals(context.getString(R.string.page, box.article.firstPage), binding.currentPageLabel.text.toString())
        val shown = mutableListOf<String>()
        // Walks every descendant and keeps the text of the views that are shown.
        fun collect(view: View) {
            if (view is TextView && view.isShown) shown += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(binding.articlesRecycler)
        assertTrue(shown.any { box.article.title!! in it })

        // The page card's button closes the article view; executePendingTransactions applies the
        // removal at once so the lookup below sees it.
        binding.primaryButton.performClick()
        reader.parentFragmentManager.executePendingTransactions()
        assertNull(articleView(reader))
    }

    @Test
    fun theListenButtonSpeaksTheOpenArticle() {
        val (reader, box) = tapArticleBox(ReaderSettings(showReaderTutorials = false, textToSpeechEnabled = true))

        articleView(reader)!!.personalizeBinding!!.listenButton.performClick()

        // nextStartedService takes the latest service intent the application started.
        val started = shadowOf(context).nextStartedService
        assertEquals("START", started.action)
        val text = started.getStringArrayListExtra("extra_article_text")!!
        // The title is compared after normalizeSentence, the same form the spoken text is checked
        // in.
        assertTrue(text.contains(ArticlesViewModel.normalizeSentence(box.article.title!!)))
    }

    @Test
    fun theBookmarkButtonMarksTheOpenArticleAndTellsTheReadersListener() {
        val bookmarked = mutableListOf<IArticle>()
        val listener = object : ReaderListener {
            // The listener records the article but never answers bookmarkListener, yet the button
            // is expected to turn active.
            override fun onArticleBookMarkClicked(article: IArticle, isFromArticleView: Boolean, bookmarkListener: BaseListener<Boolean>) {
                bookmarked += article
            }
        }
        val (reader, box) = tapArticleBox(ReaderSettings(showReaderTutorials = false, bookmarkEnabled = true), listener)
        val button = articleView(reader)!!.personalizeBinding!!.bookmarkButton
        // The button starts in its inactive label.
        assertEquals(context.getString(R.string.or_article_personalize_bookmark_inactive), button.text.toString())

        button.performClick()

        assertEquals(listOf(box.article.id), bookmarked.map { it.id })
        assertEquals(context.getString(R.string.or_article_personalize_bookmark_active), button.text.toString())
        assertTrue(button.isActivated)
    }
}
