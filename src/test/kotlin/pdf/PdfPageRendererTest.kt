/*
 * Renders pages 0 and 1 of the example issue into a 210 by 297 bitmap and expects index 2 to throw
 * IndexOutOfBoundsException, so page indexes start at zero and the file has two pages.
 */
package pdf

import android.graphics.Bitmap
import org.junit.After
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.resetProcessSingletons
import java.io.File

/** The reader's page renderer draws the example publication's pages one after the other. */
@RunWith(RobolectricTestRunner::class)
class PdfPageRendererTest {
    /**
     * The relative path resolves only when the tests run from the project directory.
     */
    private val pdf = File("stubs/content-example/kiosk/files/p1/issue.pdf")

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun pagesOneAndTwoRenderAndThereIsNoThirdPage() {
        val renderer = PdfPageRenderer(RuntimeEnvironment.getApplication())
        val bitmap = Bitmap.createBitmap(210, 297, Bitmap.Config.ARGB_8888)
        renderer.renderPage(pdf, 0, 210, 297, 0, 0, bitmap) { false }
        renderer.renderPage(pdf, 1, 210, 297, 0, 0, bitmap) { false }
        assertThrows(IndexOutOfBoundsException::class.java) {
            renderer.renderPage(pdf, 2, 210, 297, 0, 0, bitmap) { false }
        }
    }
}
