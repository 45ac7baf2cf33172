/*
 * Tests ReaderViewModel directly on a ReaderSession, with no screen. The tests cover loading and
 * turning pages in portrait, and the page-read report sent after the settings' delay. In landscape
 * they cover the pairing of facing pages taken from different PDF files and the article count
 * across both pages. The landscape tests build their own release in a temporary folder with
 * exampleRelease, edit its XML, and close their own session in finally.
 */
package reader.viewmodel

import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.reader.XmlPdfReaderDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.exampleRelease
import testing.idleUntil
import testing.resetProcessSingletons
import testing.waitFor
import android.content.res.Configuration
import java.io.File

/** The reader's view model on the example publication's pages, behind the reader screen's licence check. */
@RunWith(RobolectricTestRunner::class)
class ReaderViewModelTest {
    /**
     * The session is lazy, so tearDown's close() creates one just to close it in tests that never
     * used it.
     */
    private val session by lazy {
        val context = RuntimeEnvironment.getApplication()
        val source = XmlPdfReaderDataSource(ReaderSettings())
        source.init(context, File("stubs/content-example/kiosk/files/p1").absolutePath)
        ReaderSession(context, source, ReaderSettings())
    }

    @After
    fun tearDown() {
        session.close()
        resetProcessSingletons()
    }

    @Test
    fun theProductOpensOnPageOneAndTurnsToPageTwo() {
        val viewModel = ReaderViewModel(session, DisplayMode.AUTO)
        viewModel.loadProduct()
        idleUntil {
            // Both states are awaited because the assertions below read the shown page and the
            // article list.
            viewModel.renderState.value == ReaderViewModel.RenderState.RenderLoading &&
                viewModel.articlesState.value is ReaderViewModel.ArticlesEvent.Loaded
        }
        assertEquals(1, viewModel.currentPageNumber.value)
        assertEquals(0, viewModel.leftPage!!.variant)
        // The page's PDF is copied into the session's own folder.
        assertTrue(File(viewModel.leftPage!!.key).isFile)
        assertEquals(2, viewModel.articles.size)

        viewModel.onPagerPositionChanged(1, false)
        // Turning drops the shown page until the next one is in.
        idleUntil { viewModel.leftPage != null }
        assertEquals(2, viewModel.currentPageNumber.value)
        assertEquals(1, viewModel.leftPage!!.variant)
        assertEquals(1, viewModel.getPagerPosition())
    }

    @Test
    fun aPageShownForTheSettingsDelayIsReportedRead() {
        val context = RuntimeEnvironment.getApplication()
        val source = XmlPdfReaderDataSource(ReaderSettings())
        source.init(context, File("stubs/content-example/kiosk/files/p1").absolutePath)
        val pagesRead = mutableListOf<Int>()
        val listener = object : ReaderListener {
            override fun onIssuePageReadAfter(pageNumber: Int, isCalledFromArticles: Boolean) {
                pagesRead += pageNumber
            }
        }
        // The listener records every page reported as read; issuePageReadAfter = 100 is the
        // settings delay before a shown page counts as read.
        val timedSession = ReaderSession(context, source, ReaderSettings(issuePageReadAfter = 100), readerListener = listener)
        try {
            ReaderViewModel(timedSession, DisplayMode.AUTO).loadProduct()
            waitFor { pagesRead.isNotEmpty() }
            // Exactly [1]: the opening page is reported once, and no other page is reported
            // because the view model never turns.
            assertEquals(listOf(1), pagesRead)
        } finally {
            timedSession.close()
        }
    }

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun inLandscapeATurnLoadsTwoFacingPagesFromTheirFiles() {
        // Three pages in two files: pages 2 and 3, facing, come from different files.
        val source = exampleRelease(folder.root, listOf("issue.pdf", "insert.pdf")) {
            // The added page 3 takes page 1 of insert.pdf; with issue.pdf's two pages, the release
            // has three pages.
            it.replace("</data>", """<page id="3" width="420" height="595"><hdpage src="insert.pdf#1"/></page></data>""")
        }
        val landscapeSession = ReaderSession(RuntimeEnvironment.getApplication(), source, ReaderSettings())
        try {
            val viewModel = ReaderViewModel(landscapeSession, DisplayMode.AUTO)
            viewModel.loadProduct()
            idleUntil { viewModel.leftPage != null }
            viewModel.onConfigurationChanged(Configuration().apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
            // The cover stands alone.
            idleUntil { viewModel.leftPage != null }
            assertEquals(null, viewModel.rightPage)

            // In landscape, position 1 is the spread of pages 2 and 3, and currentPageNumber is
            // its left page, 2.
            viewModel.onPagerPositionChanged(1, false)
            idleUntil { viewModel.leftPage != null && viewModel.rightPage != null }
            assertEquals(2, viewModel.currentPageNumber.value)
            assertEquals("issue.pdf" to 1, File(viewModel.leftPage!!.key).name to viewModel.leftPage!!.variant)
            // src insert.pdf#1 gives variant 0, so the number after # counts from 1 and variant
            // counts from 0; page 2 is issue.pdf's second page, variant 1.
            assertEquals("insert.pdf" to 0, File(viewModel.rightPage!!.key).name to viewModel.rightPage!!.variant)
        } finally {
            landscapeSession.close()
        }
    }

    @Test
    fun inLandscapeFacingPagesCountTheArticlesOfBoth() {
        // Four pages, articles on pages 1 and 3: pages 2 and 3 face each other.
        val source = exampleRelease(folder.root, listOf("issue.pdf", "insert.pdf")) {
            val summary = File(folder.root, "p1/summary/summary.json")
            // Every "page": 2 in the example's summary is rewritten to 3 before the release is
            // read.
            summary.writeText(summary.readText().replace("\"page\": 2", "\"page\": 3"))
            // Pages 3 and 4 take pages 1 and 2 of insert.pdf: n - 2 gives 1 for n = 3 and 2 for n
            // = 4.
            it.replace("</data>", (3..4).joinToString("") { n ->
                """<page id="$n" width="420" height="595"><hdpage src="insert.pdf#${n - 2}"/></page>"""
            } + "</data>")
        }
        val landscapeSession = ReaderSession(RuntimeEnvironment.getApplication(), source, ReaderSettings())
        try {
            val viewModel = ReaderViewModel(landscapeSession, DisplayMode.AUTO)
            viewModel.loadProduct()
            idleUntil { viewModel.articlesState.value is ReaderViewModel.ArticlesEvent.Loaded }
            viewModel.onConfigurationChanged(Configuration().apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
            idleUntil { viewModel.articlesState.value is ReaderViewModel.ArticlesEvent.Loaded }
            // No wait follows the turn, so the test expects the page number and the article count
            // to be updated within this call.
            viewModel.onPagerPositionChanged(1, false)
            assertEquals(2, viewModel.currentPageNumber.value)
            // The spread of pages 2 and 3 counts one article, the one on page 3, even though the
            // current page number is 2.
            assertEquals(1, viewModel.articlesOnPageCount.value)
        } finally {
            landscapeSession.close()
        }
    }
}
