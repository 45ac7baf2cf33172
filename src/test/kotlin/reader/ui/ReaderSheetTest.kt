/*
 * Opens the reader on the example issue behind the licence check and drives two of its controls.
 * Tapping the first row of the summary sheet's article list opens a FixedArticlesFragment for the
 * view model's first article. With printing enabled, the print button moves the render state from
 * RenderLoading to Ready with a single-page bitmap, then back to RenderLoading. Each openReader
 * call builds a new data source from the given settings.
 */
package reader.ui

import app.article.view2.FixedArticlesFragment
import com.evdarix.onereader.R
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.reader.XmlPdfReaderDataSource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import reader.viewmodel.ReaderViewModel
import testing.idleUntil
import testing.openReaderBehindLicence
import testing.resetProcessSingletons
import java.io.File

/** The reader's controls on the example publication: its sheet of articles and its print button. */
@RunWith(RobolectricTestRunner::class)
class ReaderSheetTest {

    private fun openReader(settings: ReaderSettings = ReaderSettings()): ReaderFragment {
        val context = RuntimeEnvironment.getApplication()
        val source = XmlPdfReaderDataSource(settings)
        source.init(context, File("stubs/content-example/kiosk/files/p1").absolutePath)
        return openReaderBehindLicence(OneReaderActivity.newIntent(context, settings, source, null))
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun anArticlePickedInTheSheetOpensOverThePages() {
        val reader = openReader()
        val articles = reader.binding!!.summarySheet.articlesList
        // The list fills asynchronously; there is nothing to click until its first view holder
        // exists.
        idleUntil { articles.findViewHolderForAdapterPosition(0) != null }
        // The reader opens with its sheet hidden, so the article opens at once.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, reader.bottomSheetBehavior!!.state)

        articles.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The article is placed in the parent fragment manager's oneReaderContainer, not among the
        // reader's own child fragments.
        val fragments = reader.parentFragmentManager
        idleUntil { fragments.findFragmentById(R.id.oneReaderContainer) != null }
        val opened = fragments.findFragmentById(R.id.oneReaderContainer) as FixedArticlesFragment
        assertEquals(reader.readerViewModel!!.articles[0], opened.article)
    }

    @Test
    fun printingRendersTheShownPageThenOffersPrintAgain() {
        val reader = openReader(ReaderSettings(isPrintEnabled = true))
        val viewModel = reader.readerViewModel!!
        // RenderLoading is the state in which the print button is offered, so the test waits for
        // it before clicking.
        idleUntil { viewModel.renderState.value == ReaderViewModel.RenderState.RenderLoading }

        reader.binding!!.printButton.performClick()
        idleUntil { viewModel.renderState.value is ReaderViewModel.RenderState.Ready }
        val printed = viewModel.renderState.value as ReaderViewModel.RenderState.Ready
        // A positive width shows that a bitmap was drawn for the shown page.
        assertTrue(printed.bitmap.width > 0)
        assertEquals(false, printed.doublePage)
        // A second later the print button is offered again.
        idleUntil { viewModel.renderState.value == ReaderViewModel.RenderState.RenderLoading }
        assertEquals(ReaderViewModel.RenderState.RenderLoading, viewModel.renderState.value)
    }
}
