/*
 * Opens one example publication through the reader's data source and checks what the reader sees:
 * its page numbers, its release mode, one PDF page per page number, the boxes on a page and its
 * articles. The first test goes through the kiosk. The content server serves the publication, the
 * kiosk view model downloads it, and the unpacked folder is handed to the data source. The other
 * tests open an already unpacked folder directly. Each data-source call reports through callbacks,
 * and the tests read the captured values right after the call, so they rely on those callbacks
 * running before the call returns.
 */
package com.evdarix.reader

import androidx.core.net.toFile
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.InternalLinkBox
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.repository.ProductRepository
import com.midezo.kmm.logic.kiosk.NewspaperPublicationEntity
import contentserver.ContentServer
import fr.torrolix.midezo.clone.logic.pdf.EvdarixFileState
import fr.torrolix.midezo.clone.logic.pdf.EvdarixViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.idleUntil
import testing.installContentClients
import testing.resetProcessSingletons
import java.io.File
import java.time.LocalDate

/** The example publication, downloaded and unpacked by the kiosk, read by the reader's data source. */
@RunWith(RobolectricTestRunner::class)
class XmlPdfReaderDataSourceTest {
    /**
     * Relative path, resolved against the working directory the tests run from; openRelease reads
     * this folder without any server.
     */
    private val release = File("stubs/content-example/kiosk/files/p1")

    /**
     * init must run before any getter, and apply returns the data source already pointed at the
     * unpacked release.
     */
    private fun openRelease() = XmlPdfReaderDataSource(ReaderSettings()).apply {
        init(RuntimeEnvironment.getApplication(), release.absolutePath)
    }

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun aDownloadedPublicationOpensOnPageOneAndTurnsToPageTwo() {
        // Serves the stubs folder so the kiosk can download the publication over HTTP.
        val server = ContentServer(File("stubs/content-example")).start()
        try {
            installContentClients(server)
            val kiosk = EvdarixViewModel(RuntimeEnvironment.getApplication())
            kiosk.getOrLoadPublication(NewspaperPublicationEntity("p1", "e1", LocalDate.of(2026, 12, 14), null))
            // The download and unpack run asynchronously, so the test waits until the kiosk lists
            // at least one Ready file.
            idleUntil { kiosk.evdarixFiles.value.first.any { it is EvdarixFileState.Ready } }
            // single() also fails the test if more than one publication became Ready.
            val downloaded = kiosk.evdarixFiles.value.first.filterIsInstance<EvdarixFileState.Ready>().single()

            // As the kiosk's open step hands the unpacked publication to the reader.
            val source = XmlPdfReaderDataSource(ReaderSettings())
            // The Ready state holds a URI; toFile() turns it into the folder path init expects.
            source.init(RuntimeEnvironment.getApplication(), downloaded.unpackedUri.toFile().absolutePath)
            var product: Product? = null
            // The error callback rethrows, so a load failure fails the test instead of leaving
            // product null.
            source.getProduct({ product = it }, { throw it })
            assertEquals(listOf(1, 2), product!!.pages.map { it.number })
            assertEquals(ProductRepository.ReleaseMode.SINGLE_PDF, source.getMode())

            // For page numbers 1 and 2, captures the page index the source reports inside the PDF.
            // Each stream is closed at once so no file handle stays open.
            val pdfPages = (1..2).map { number ->
                var pdfPage = 0
                source.getResourcePDF(number, { stream, page -> stream.close(); pdfPage = page }, { throw it })
                pdfPage
            }
            assertEquals(listOf(1, 2), pdfPages)
            // In single-PDF mode a page maps to the one file plus a page fragment, so page 2 gives
            // "issue.pdf#2".
            assertEquals("issue.pdf#2", source.getResourcePDFFileName(2))
        } finally {
            server.stop()
        }
    }

    @Test
    fun aPageBoxOpensItsSummaryArticleAndALinkBoxTurnsThePage() {
        val source = openRelease()
        var boxes = emptyList<com.evdarix.onereader.data.product.Box>()
        // Only the list is kept; the second callback argument is ignored.
        source.getBoxes(1, { list, _ -> boxes = list }, { throw it })
        val article = (boxes[0] as ArticleBox).article
        assertEquals("La ville ouvre sa nouvelle médiathèque", article.title)
        assertEquals(1, article.firstPage)
        // The second box on page 1 is an internal link whose target is page 2.
        assertEquals(2, (boxes[1] as InternalLinkBox).page)

        var articles = emptyList<com.evdarix.onereader.data.article.IArticle>()
        source.getAllArticles({ articles = it }, { throw it })
        // One article starts on each of the two pages.
        assertEquals(listOf(1, 2), articles.map { it.firstPage })
    }

    @Test
    fun aReleaseWithoutManifestFailsToOpen() {
        // mkdirs leaves an existing folder alone, so a rerun finds the same empty directory.
        val empty = File(System.getProperty("java.io.tmpdir"), "empty-release").apply { mkdirs() }
        // runCatching turns the exception from init into a failed Result; the test checks only
        // that init failed, not the exception type.
        val failed = runCatching {
            XmlPdfReaderDataSource(ReaderSettings()).init(RuntimeEnvironment.getApplication(), empty.absolutePath)
        }
        assertTrue(failed.isFailure)
    }
}
