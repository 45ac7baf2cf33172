/*
 * Drives the PDF reader activity over the example publication. Without a licence it shows a
 * refusal dialog and finishes once the dialog is confirmed. Behind the licence it shows the two
 * pages and turns to the second on a swipe. The intent is built lazily from a data source
 * initialized on the example files. The swipe is a hand-built stream of touch events sent straight
 * to the pages list, after which the test waits on the view model's current page.
 */
package com.evdarix.onereader.feature

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.R
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.reader.XmlPdfReaderDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.idleUntil
import testing.openReaderBehindLicence
import testing.resetProcessSingletons
import java.io.File

/** The PDF reader screen on the example publication. */
@RunWith(RobolectricTestRunner::class)
class OneReaderActivityTest {
    /**
     * Lazy, so the data source is initialized only when a test first uses the intent.
     */
    private val intent by lazy {
        val context = RuntimeEnvironment.getApplication()
        val source = XmlPdfReaderDataSource(ReaderSettings())
        source.init(context, File("stubs/content-example/kiosk/files/p1").absolutePath)
        OneReaderActivity.newIntent(context, ReaderSettings(), source, null)
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun theReaderRefusesToOpenWithoutALicence() {
        val activity = Robolectric.buildActivity(OneReaderActivity::class.java, intent).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("evdaRix PDFReader SDK", shadowOf(dialog).title.toString())
        // No reader fragment is added to the container while the licence is refused.
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.container))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the button click, so the activity's finish has taken effect
        // before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun behindTheLicenceThePublicationOpensOnPageOneAndTurnsToPageTwo() {
        val reader = openReaderBehindLicence(intent)
        val viewModel = reader.readerViewModel!!
        val pages = reader.requireView().requireViewById<RecyclerView>(R.id.pages_recycler_view)
        // Waits until both pages are in the adapter and the first page's holder exists, so the
        // touches land on a laid-out page.
        idleUntil { pages.adapter?.itemCount == 2 && pages.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, viewModel.currentPageNumber.value)

        // A finger's swipe to the left, past the last page's edge, released without a fling.
        val y = pages.height / 2f
        // All events share this down time, and each later event's time is an offset from it.
        val down = SystemClock.uptimeMillis()
        pages.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pages.width - 1f, y, 0))
        (1..10).forEach { pages.dispatchTouchEvent(MotionEvent.obtain(down, down + it * 50L, MotionEvent.ACTION_MOVE, pages.width - 1f - it * pages.width / 5f, y, 0)) }
        // Released a full second after touch-down, at the same x as the last move, so no speed is
        // left for a fling.
        pages.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, pages.width - 1f - 2 * pages.width, y, 0))
        idleUntil { viewModel.currentPageNumber.value == 2 }
        assertEquals(2, viewModel.currentPageNumber.value)
        // The pager position is zero-based, so page 2 sits at position 1.
        assertEquals(1, viewModel.getPagerPosition())
    }
}
