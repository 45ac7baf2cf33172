package reader.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.evdarix.onereader.R
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.ExternalLinkBox
import com.evdarix.onereader.data.product.InternalLinkBox
import com.evdarix.onereader.data.product.MailLinkBox
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSessionBinder
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.reader.XmlPdfReaderDataSource
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reader.viewmodel.ReaderViewModel
import testing.idleUntil
import testing.resetProcessSingletons
import java.io.File

/** The reader's page handlers on the example publication: its product, its page boxes, its zoom. */
@RunWith(RobolectricTestRunner::class)
class ReaderPageHandlersTest {
    private val context = RuntimeEnvironment.getApplication()
    private val session by lazy {
        val source = XmlPdfReaderDataSource(ReaderSettings())
        source.init(context, File("stubs/content-example/kiosk/files/p1").absolutePath)
        ReaderSession(context, source, ReaderSettings(showReaderTutorials = false))
    }

    @After
    fun tearDown() {
        session.close()
        resetProcessSingletons()
    }

    private fun openReader(): ReaderFragment {
        val intent = Intent(context, AppCompatActivity::class.java).putExtras(ReaderSessionBinder.from(session))
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java, intent)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.container })
        val fragment = ReaderFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
        idleUntil { fragment.readerViewModel?.productState?.value is ReaderViewModel.ProductEvent.Loaded }
        return fragment
    }

    private fun boxesOfPage(pageNumber: Int): List<Box> {
        var boxes: List<Box>? = null
        session.productRepository.getBoxes(pageNumber, { found, _ -> boxes = found }, { throw AssertionError(it.toString()) })
        idleUntil { boxes != null }
        return boxes!!
    }

    @Test
    fun theProductFillsTheToolbarAndThePageLinkTurnsToItsPage() {
        val fragment = openReader()
        val toolbar = fragment.binding!!.toolbar
        assertEquals("Le journal du 14 décembre 2026", toolbar.title.text.toString())
        assertEquals(2, toolbar.readingProgress.max)
        assertEquals(1, fragment.readerViewModel!!.pageNumber)

        val link = boxesOfPage(1).filterIsInstance<InternalLinkBox>().single()
        BoxClickHandler(fragment)(link)
        idleUntil { fragment.readerViewModel!!.currentPageNumber.value == 2 }
        assertEquals(1, fragment.readerViewModel!!.getPagerPosition())
    }

    @Test
    fun webAndMailBoxesStartTheirApps() {
        val fragment = openReader()
        val activity = shadowOf(fragment.requireActivity())

        BoxClickHandler(fragment)(ExternalLinkBox(0f, 0f, 1f, 1f, url = "https://example.org/offre"))
        val web = activity.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals(Uri.parse("https://example.org/offre"), web.data)

        BoxClickHandler(fragment)(
            MailLinkBox(0f, 0f, 1f, 1f, to = arrayOf("redaction@example.org"), cc = emptyArray(), bcc = null, subject = "Courrier", body = null)
        )
        val mail = activity.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:"), mail.data)
        assertArrayEquals(arrayOf("redaction@example.org"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // An empty recipient list adds no extra.
        assertFalse(mail.hasExtra(Intent.EXTRA_CC))
        assertEquals("Courrier", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun zoomingInHidesTheArticleButtonUntilTheZoomComesBack() {
        val fragment = openReader()
        idleUntil { (fragment.readerViewModel!!.articlesOnPageCount.value ?: 0) > 0 }
        val button = fragment.binding!!.miniSummaryButton

        ZoomChangeHandler(fragment)(2f)
        assertTrue(fragment.printFabSuppressed)
        assertEquals(View.GONE, button.visibility)

        ZoomChangeHandler(fragment)(1f)
        assertFalse(fragment.printFabSuppressed)
        assertEquals(View.VISIBLE, button.visibility)
    }
}
