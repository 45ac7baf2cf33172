/*
 * Checks the assets repository that hands the reader its page files. The cases are a release with
 * one PDF per page, a page whose PDF is missing, and a page rendered to a bitmap, plus the page
 * loader queue's listener bookkeeping. Each case writes an example release into the temporary
 * folder, optionally rewriting its page references, and opens a session or repository on it. It
 * then asks for pages through callbacks and waits on the main looper until an answer arrives.
 * Sessions and repositories are closed in finally.
 */
package assets

import android.graphics.Bitmap
import android.util.Size
import app.billing.BillingCallbacks
import app.reader.PageLoaderQueue
import app.reader.PdfPageLoader
import app.tasks4.ListenerBlock
import app.tasks4.PageResult
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.repository.ProductRepository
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
import java.io.File

/** The reader session's page files, for each way a release stores its pages' PDFs. */
@RunWith(RobolectricTestRunner::class)
class AssetsRepositoryImplTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() = resetProcessSingletons()

    /**
     * Holds one answer from loadPage; the fields are volatile so that values written by a callback
     * on another thread are seen by the polling test thread.
     */
    private class Result : BaseListener<PageResult> {
        @Volatile var page: PageResult? = null
        @Volatile var error: ReaderError? = null

        override fun onSuccessListener(result: PageResult) {
            page = result
        }

        override fun onFailure(readerError: ReaderError) {
            error = readerError
        }
    }

    /**
     * Starts the load and returns once either the page or the error has been set.
     */
    private fun load(repository: AssetsRepository, pageNumber: Int) = Result().also { result ->
        repository.loadPage(pageNumber, result)
        idleUntil { result.page != null || result.error != null }
    }

    @Test
    fun aReleaseWithAPdfForEachPageGivesEachPageItsOwnFile() {
        val source = exampleRelease(folder.root, listOf("page1.pdf", "page2.pdf")) {
            // The release lists both pages inside issue.pdf; rewriting the references to page 1 of
            // page1.pdf and of page2.pdf gives each page its own file, and the source then reports
            // one PDF per page.
            it.replace("issue.pdf#1", "page1.pdf#1").replace("issue.pdf#2", "page2.pdf#1")
        }
        val session = ReaderSession(RuntimeEnvironment.getApplication(), source)
        try {
            assertEquals(ProductRepository.ReleaseMode.ONE_PDF_PER_PAGE, source.getMode())
            val pages = (1..2).map { load(session.assetsRepository, it).page!! }
            assertEquals(listOf("page1.pdf", "page2.pdf"), pages.map { File(it.key).name })
            assertEquals(listOf(0, 0), pages.map { it.variant })
            // The keys are paths to files that exist on disk, not just names.
            assertTrue(pages.all { File(it.key).isFile })
        } finally {
            session.close()
        }
    }

    @Test
    fun aPageStillAwaitedIsHeardFromAfterSevenOtherPagesAreAskedAbout() {
        val loader = PageLoaderQueue()
        var heard: String? = null
        // Registers a success callback for page 1 that records the loaded name; the error callback
        // does nothing.
        loader.addListener(1, ListenerBlock(BillingCallbacks.SuccessListener { name, _ -> heard = name }, BillingCallbacks.ErrorListener { }))
        (2..8).forEach { loader.isIdle(it) }
        loader.onPageLoaded(1, "page1.pdf#0")
        // onPageLoaded only stores the result; the listener hears it on notifyListeners.
        loader.notifyListeners(1)
        assertEquals("page1.pdf#0", heard)
    }

    @Test
    fun aPageWhosePdfIsMissingIsReportedToItsListener() {
        // An empty file list writes the release without any PDF, so page 1 has nothing to render.
        val source = exampleRelease(folder.root, emptyList()) { it }
        // Built directly, without a session, so it is closed by hand in finally.
        val repository = AssetsRepositoryImpl(RuntimeEnvironment.getApplication(), ReaderSettings(), source, PdfPageLoader())
        try {
            val result = load(repository, 1)
            assertTrue(result.error is ReaderError.IssueError.PagePDFRenderError)
            assertEquals(null, result.page)
        } finally {
            repository.close()
        }
    }

    @Test
    fun aPageRendersToABitmapThatFitsItsView() {
        val source = exampleRelease(folder.root, listOf("issue.pdf")) { it }
        val session = ReaderSession(RuntimeEnvironment.getApplication(), source)
        try {
            var bitmap: Bitmap? = null
            // This loadPage overload takes a context and a target size and answers with a Bitmap
            // through the request's listener.
            session.assetsRepository.loadPage(
                RuntimeEnvironment.getApplication(), 2, Size(200, 141),
                BitmapRequest(object : BaseListener<Bitmap> {
                    override fun onSuccessListener(result: Bitmap) {
                        bitmap = result
                    }
                })
            )
            idleUntil { bitmap != null }
            // The 420 x 595 page, kept in its proportions, fits within the 200 x 141 view.
            assertEquals(99 to 140, bitmap!!.width to bitmap!!.height)
        } finally {
            session.close()
        }
    }
}
