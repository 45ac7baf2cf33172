/*
 * Opens the reader on the example issue through openReaderBehindLicence, waits for the product to
 * load, and hands boxes to BoxClickHandler. An internal link on page 1 turns to page 2. An HTML
 * box unpacks its zip and opens a web page over the reader. A mail box on a device with no mail
 * app leaves the reader resumed. The last test stores the dark display mode before opening and
 * checks which logo the toolbar drew.
 */
package reader.ui

import android.webkit.WebView
import com.evdarix.onereader.R
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.data.product.InternalLinkBox
import com.evdarix.onereader.data.product.MailLinkBox
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.reader.XmlPdfReaderDataSource
import app.htmlreader.HtmlReaderFragment
import contexts.sharedPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reader.viewmodel.ReaderViewModel
import testing.idleUntil
import testing.openReaderBehindLicence
import testing.resetProcessSingletons
import testing.views
import testing.zipOf
import java.io.File

/** The reader's page handlers on the example publication: its product, its page boxes. */
@RunWith(RobolectricTestRunner::class)
class ReaderPageHandlersTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * init runs when the instance is built; JUnit builds a new instance for each test, so each
     * test gets its own source.
     */
    private val source = XmlPdfReaderDataSource(ReaderSettings()).also {
        it.init(context, File("stubs/content-example/kiosk/files/p1").absolutePath)
    }

    @After
    fun tearDown() = resetProcessSingletons()

    private fun openReader(settings: ReaderSettings = ReaderSettings(showReaderTutorials = false)): ReaderFragment {
        val reader = openReaderBehindLicence(OneReaderActivity.newIntent(context, settings, source, null))
        // Once the Loaded event arrives, the toolbar, page count and page number that the tests
        // read are set.
        idleUntil { reader.readerViewModel?.productState?.value is ReaderViewModel.ProductEvent.Loaded }
        return reader
    }

    private fun boxesOfPage(pageNumber: Int): List<Box> {
        var boxes: List<Box>? = null
        // getBoxes answers through callbacks: the error callback fails the test, and the wait
        // below lasts until the success callback has set boxes.
        source.getBoxes(pageNumber, { found, _ -> boxes = found }, { throw AssertionError(it.toString()) })
        idleUntil { boxes != null }
        return boxes!!
    }

    @Test
    fun theProductFillsTheToolbarAndAPageLinkTurnsToItsPage() {
        val reader = openReader()
        val toolbar = reader.binding!!.toolbar
        assertEquals("Le journal du 14 décembre 2026", toolbar.title.text.toString())
        assertEquals(2, toolbar.readingProgress.max)
        assertEquals(1, reader.readerViewModel!!.pageNumber)

        BoxClickHandler(reader)(boxesOfPage(1).filterIsInstance<InternalLinkBox>().single())
        idleUntil { reader.readerViewModel!!.currentPageNumber.value == 2 }
        // Page number 2 is pager position 1, because positions start at zero.
        assertEquals(1, reader.readerViewModel!!.getPagerPosition())
    }

    @Test
    fun anHtmlBoxOpensItsPageOverTheReader() {
        val reader = openReader()
        val zip = folder.newFile("box.zip").apply { writeBytes(zipOf("index.html" to "<p>Carte</p>".toByteArray())) }
        BoxClickHandler(reader)(HTMLBox(0f, 0f, 1f, 1f, htmlZipFilePath = zip.path, htmlFileName = "index.html"))
        val manager = reader.requireActivity().supportFragmentManager
        idleUntil { manager.findFragmentById(R.id.oneReaderContainer) is HtmlReaderFragment }
        val webView = views(manager.findFragmentById(R.id.oneReaderContainer)!!.requireView()).filterIsInstance<WebView>().single()
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        // The zip is unpacked into a folder beside it, named after the file without .zip, and the
        // WebView loads that folder's index.html as a file URL.
        assertEquals("file://" + File(folder.root, "box").absolutePath + "/index.html", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aMailBoxOnADeviceWithoutAMailAppLeavesTheReaderOpen() {
        val reader = openReader()
        // No installed app answers mailto:, and starting an activity that none answers throws, as on a device.
        shadowOf(context).checkActivities(true)
        BoxClickHandler(reader)(MailLinkBox(0f, 0f, 1f, 1f, to = arrayOf("redaction@example.org"), cc = null, bcc = null, subject = null, body = null))
        // With checkActivities on, the mail intent throws ActivityNotFoundException; the test
        // reaches this line only if the click handler did not let that exception escape, and the
        // reader must still be resumed.
        assertTrue(reader.isResumed)
    }

    @Test
    fun theDarkDisplayModeShowsTheDarkLogo() {
        // commit writes synchronously, so the dark mode is stored before the reader reads it.
        context.sharedPreferences.edit().putString(SharedPrefKeys.DISPLAY_CONFIG.key, "DARK").commit()
        val reader = openReader(
            ReaderSettings(
                showReaderTutorials = false,
                logo = R.drawable.reader_logo,
                logoLight = R.drawable.reader_logo,
                logoDark = R.drawable.drawable_or_toolbar_logo_background_dark
            )
        )
        val logo = reader.binding!!.toolbar.logoImage
        // createdFromResId gives the resource the logo was loaded from; only logoDark holds this
        // resource, so a match shows that the dark branch was taken.
        assertEquals(R.drawable.drawable_or_toolbar_logo_background_dark, shadowOf(logo.drawable).createdFromResId)
    }
}
