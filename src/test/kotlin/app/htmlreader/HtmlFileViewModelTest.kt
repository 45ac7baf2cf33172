/*
 * Checks that opening an HTML box's view model unpacks the box's zip into a folder beside it and
 * ends in a success state that holds that folder. A file that is not a zip ends in the error state
 * instead. Each test writes a zip into a temporary folder, builds the view model through its
 * factory, then waits on the main looper until the state leaves Loading.
 */
package app.htmlreader

import com.evdarix.onereader.data.product.HTMLBox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.idleUntil
import testing.resetProcessSingletons
import testing.zipOf
import java.io.File

/** An HTML box's page: its zip unpacked beside it, then shown from there. */
@RunWith(RobolectricTestRunner::class)
class HtmlFileViewModelTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() = resetProcessSingletons()

    private fun open(zip: File): HtmlFileViewModel {
        val box = HTMLBox(0f, 0f, 1f, 1f, htmlZipFilePath = zip.path, htmlFileName = "index.html")
        // Built through the factory, which hands the box and the decompress provider to the view
        // model.
        return HtmlFileViewModelFactory(box, HtmlFileDecompressProvider()).create(HtmlFileViewModel::class.java)
    }

    @Test
    fun anHtmlBoxsZipIsUnpackedAndItsPageShown() {
        val zip = folder.newFile("box.zip").apply { writeBytes(zipOf("index.html" to "<p>Carte</p>".toByteArray())) }
        val viewModel = open(zip)
        // The state is Loading right after creation, before any unpacking result is posted.
        assertEquals(HtmlFileViewModel.State.Loading, viewModel.state.value)
        idleUntil { viewModel.state.value is HtmlFileViewModel.State.SUCCESS }

        val unpacked = (viewModel.state.value as HtmlFileViewModel.State.SUCCESS).htmlFile
        // The target folder sits beside the zip and takes the zip's name without its .zip
        // extension: box.zip gives box.
        assertEquals(File(folder.root, "box"), unpacked)
        assertEquals("<p>Carte</p>", File(unpacked, "index.html").readText())
    }

    @Test
    fun aPagesFilesInSubfoldersAreUnpackedToo() {
        val zip = folder.newFile("box.zip").apply {
            writeBytes(zipOf("index.html" to "<img src=\"img/carte.png\">".toByteArray(), "img/carte.png" to byteArrayOf(1, 2, 3)))
        }
        val viewModel = open(zip)
        // Waits for any end state; if that state was Error, the cast below fails the test.
        idleUntil { viewModel.state.value != HtmlFileViewModel.State.Loading }

        val unpacked = (viewModel.state.value as HtmlFileViewModel.State.SUCCESS).htmlFile
        // Three bytes written and three bytes read back: the nested img folder was created and the
        // entry was copied whole.
        assertEquals(3L, File(unpacked, "img/carte.png").length())
    }

    @Test
    fun aBrokenZipEndsInError() {
        val zip = folder.newFile("broken.zip").apply { writeText("not a zip") }
        val viewModel = open(zip)
        // Plain text is not a zip, so unpacking fails and the view model reports Error rather than
        // throwing.
        idleUntil { viewModel.state.value == HtmlFileViewModel.State.Error }
        assertEquals(HtmlFileViewModel.State.Error, viewModel.state.value)
    }
}
