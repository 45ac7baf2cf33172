/*
 * Checks the reader's zoom page view. A single page shows its bitmap and then PDF tiles, two pages
 * show side by side as one drawable, and a page with no PDF is retried before its error reaches
 * the listener. The first test opens the whole reader and reaches the view through the pages list.
 * The others build the view directly over a session's assets repository, with a fixed size, one or
 * two pages and a listener. After each test the tile renderer's shared pool is reset together with
 * the process singletons.
 */
package com.evdarix.onereader.feature.zoom

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import androidx.recyclerview.widget.RecyclerView
import app.zalnolix.ZoomPageViewHolder
import com.evdarix.onereader.R
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.reader.XmlPdfReaderDataSource
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.repository.BaseListener
import drawables.DualPageDrawable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pdf.tiles.PdfTileRenderer
import testing.exampleRelease
import testing.idleUntil
import testing.openReaderBehindLicence
import testing.resetProcessSingletons
import testing.waitFor
import java.io.File

/** The reader's zoomed page: its pages' bitmaps, then the tiles rendered from the page's PDF. */
@RunWith(RobolectricTestRunner::class)
class RalvaVelViewTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        PdfTileRenderer.poolHolder.resetPool(context)
        resetProcessSingletons()
    }

    /**
     * Records the view's load result: done on success, and the error on failure.
     */
    private class Loaded : BaseListener<Unit> {
        var done = false
        var error: ReaderError? = null

        override fun onSuccessListener(result: Unit) {
            done = true
        }

        override fun onFailure(readerError: ReaderError) {
            error = readerError
        }
    }

    /**
     * Gives the view its size, repository, pages and listener, then refreshScaleAndPages starts
     * the load; the listener is set before that call so it hears the outcome. Every page is 420 by
     * 595 at ratio 420/595.
     */
    private fun zoomView(session: ReaderSession, vararg pages: Int, listener: Loaded) =
        RalvaVelView(context, Robolectric.buildAttributeSet().build()).apply {
            // measure and layout give the view its 600 by 800 size before the pages are set.
            measure(600, 800)
            layout(0, 0, 600, 800)
            assetsRepository = session.assetsRepository
            firstPage = Page(pages[0], 420f / 595f, 420f, 595f)
            // A second page number makes a spread; with a single number, secondPage stays null.
            secondPage = pages.getOrNull(1)?.let { Page(it, 420f / 595f, 420f, 595f) }
            this.listener = listener
            refreshScaleAndPages()
        }

    @Test
    fun theReadersPageShowsItsBitmapThenTilesRenderedFromItsPdf() {
        val source = XmlPdfReaderDataSource(ReaderSettings())
        source.init(context, File("stubs/content-example/kiosk/files/p1").absolutePath)
        val reader = openReaderBehindLicence(OneReaderActivity.newIntent(context, ReaderSettings(), source, null))
        val pages = reader.requireView().requireViewById<RecyclerView>(R.id.pages_recycler_view)
        // First waits for the page bitmap to become the view's drawable.
        idleUntil { (pages.findViewHolderForAdapterPosition(0) as? ZoomPageViewHolder)?.binding?.zoomView?.drawable is BitmapDrawable }
        val view = (pages.findViewHolderForAdapterPosition(0) as ZoomPageViewHolder).binding.zoomView
        // Then waits for the PDF tile renderer to become active.
        idleUntil { view.renderers.filterIsInstance<PdfTileRenderer>().any { it.active } }

        val tiles = view.renderers.filterIsInstance<PdfTileRenderer>().single()
        // Draws the view once onto a bitmap of its own size before the level 1 tiles are awaited.
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        idleUntil { tiles.tilesByLevel[1].any { it.drawable() != null } }
        // A tile counts as rendered when it has a drawable and is no longer loading.
        assertTrue(tiles.tilesByLevel[1].any { it.drawable() != null && !it.isLoading })
    }

    @Test
    fun aSpreadShowsBothPagesSideBySide() {
        val session = ReaderSession(context, exampleRelease(folder.root, listOf("issue.pdf")) { it })
        try {
            val loaded = Loaded()
            val view = zoomView(session, 1, 2, listener = loaded)
            idleUntil { loaded.done }
            val spread = view.drawable as DualPageDrawable
            // Two pages of ratio 420/595 at the spread's height give width = 2 × height × 420 /
            // 595, within 2 pixels: at a height of 595 that is 840.
            assertEquals(2f * spread.intrinsicHeight * 420 / 595, spread.intrinsicWidth.toFloat(), 2f)
        } finally {
            session.close()
        }
    }

    @Test
    fun aPageWhosePdfIsMissingIsTriedAgainThenReported() {
        val session = ReaderSession(context, exampleRelease(folder.root, emptyList()) { it })
        try {
            val loaded = Loaded()
            val view = zoomView(session, 1, listener = loaded)
            // Waits until the error has been reported to the listener.
            waitFor { loaded.error != null }
            assertTrue(loaded.error is ReaderError.IssueError.PagePDFRenderError)
            // The attempts counter ends at -1: every retry was used up before the error was
            // reported.
            assertEquals(-1, view.loadAttemptsLeft)
        } finally {
            session.close()
        }
    }
}
