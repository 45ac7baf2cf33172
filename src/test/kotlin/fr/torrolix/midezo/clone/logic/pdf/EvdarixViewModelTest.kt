/*
 * Drives EvdarixViewModel under Robolectric against a ContentServer built from a content folder,
 * and checks three things: its evdarixFiles flow, its errors flow, and the app's files directory.
 * Each test calls start first. tearDown then cancels the collectors, stops that server and resets
 * process singletons, so no state carries into the next test. A download leaves an archive at
 * filesDir/<id>, which is cleared once it has been unpacked into filesDir/evdarix/<id>. Tests
 * watch the state of each publication by its class name, dropping repeats, so any re-emission of
 * the same state is ignored.
 */
package fr.torrolix.midezo.clone.logic.pdf

import com.midezo.kmm.logic.kiosk.NewspaperPublicationEntity
import contentserver.ContentServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.idleUntil
import testing.installContentClients
import testing.resetProcessSingletons
import testing.zipOf
import java.io.File
import java.time.LocalDate
import java.util.Random

/** Download, unpacking and deletion of kiosk publications, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class EvdarixViewModelTest {
    /**
     * Gives the tests that write their own server content a fresh directory, which JUnit deletes
     * after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Set only by start, while tearDown stops it unconditionally, so every test must call start.
     */
    private lateinit var server: ContentServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * With Unconfined, a collector's body runs in whichever thread emits, so the recorded lists
     * follow each change without a dispatcher to pump.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    /**
     * The clients are installed before the view model is built, so its requests go to this server.
     */
    private fun start(content: File): EvdarixViewModel {
        server = ContentServer(content).start()
        installContentClients(server)
        return EvdarixViewModel(app)
    }

    /**
     * Only the id varies between tests; it names the server paths and the folders under filesDir.
     */
    private fun publication(id: String) = NewspaperPublicationEntity(id, "e1", LocalDate.of(2026, 12, 14), null)

    @After
    fun tearDown() {
        scope.cancel()
        server.stop()
        resetProcessSingletons()
    }

    @Test
    fun aDownloadGoesFromIdleThroughDownloadingToReadyWithTheUnpackedFile() {
        val viewModel = start(File("stubs/content-example"))
        // Each state's class name is added only when it differs from the last one, so Idle,
        // Downloading and Ready appear once each.
        val states = mutableListOf<String>()
        scope.launch {
            viewModel.evdarixFiles.collect { (files, _) ->
                files.firstOrNull { it.publication.id == "p1" }?.let { state ->
                    if (states.lastOrNull() != state::class.simpleName) states += state::class.simpleName!!
                }
            }
        }
        // Nothing is unpacked yet, so the call answers null and starts the download.
        assertEquals(null, viewModel.getOrLoadPublication(publication("p1")))
        idleUntil { states.lastOrNull() == "Ready" }

        assertEquals(listOf("Idle", "Downloading", "Ready"), states)
        val pdf = File(app.filesDir, "evdarix/p1/issue.pdf")
        assertArrayEquals(File("stubs/content-example/kiosk/files/p1/issue.pdf").readBytes(), pdf.readBytes())
        // The archive may still exist when Ready is seen, hence a second wait before checking it
        // is gone.
        idleUntil { !File(app.filesDir, "p1").exists() }
        assertFalse("the downloaded archive is cleared once unpacked", File(app.filesDir, "p1").exists())
        // A publication already unpacked is ready at once.
        assertEquals(Uri(pdf.parentFile!!), viewModel.getOrLoadPublication(publication("p1"))?.unpackedUri)
    }

    /**
     * p404 gets a download address and then fails on the file, while p403 fails on the address
     * request itself and so never reaches Downloading.
     */
    @Test
    fun aFailedDownloadIsReportedAndLeavesThePublicationToDownloadAgain() {
        val content = folder.newFolder("content")
        File(content, "kiosk/download").mkdirs()
        // p404: a file the server answers 404 for; p403: a file address the server refuses.
        File(content, "kiosk/download/p404.json").writeText("""{"meta": {"status": "success"}, "data": "http://@host/kiosk/files/p404"}""")
        File(content, "kiosk/download/p403.json").writeText("""{"@status": 403, "meta": {"status": "error", "error_message": "access_denied"}}""")
        val viewModel = start(content)
        val errors = mutableListOf<Throwable>()
        // For each id, the state class names in order, with repeats dropped; null records that the
        // id has left the list.
        val states = mutableMapOf<String, MutableList<String?>>()
        scope.launch { viewModel.errors.collect { errors += it } }
        scope.launch {
            viewModel.evdarixFiles.collect { (files, _) ->
                for (id in listOf("p404", "p403")) {
                    val seen = states.getOrPut(id) { mutableListOf() }
                    val state = files.firstOrNull { it.publication.id == id }?.let { it::class.simpleName }
                    if (seen.lastOrNull() != state) seen += state
                }
            }
        }

        viewModel.getOrLoadPublication(publication("p404"))
        // Three entries mean Idle, then Downloading, then gone; the partial archive must also be
        // removed before the checks.
        idleUntil { errors.isNotEmpty() && states["p404"]!!.size == 3 && !File(app.filesDir, "p404").exists() }
        assertEquals(listOf("Idle", "Downloading", null), states["p404"])
        assertFalse(File(app.filesDir, "evdarix/p404").exists())
        viewModel.getOrLoadPublication(publication("p403"))
        // p403 has no Downloading step, so two entries suffice: Idle, then gone.
        idleUntil { errors.size == 2 && states["p403"]!!.size == 2 }
        assertEquals(listOf("Idle", null), states["p403"])

        // Not downloaded: a second tap asks the server again.
        viewModel.getOrLoadPublication(publication("p404"))
        viewModel.getOrLoadPublication(publication("p403"))
        idleUntil { errors.size == 4 }
        assertEquals(4, errors.size)
        // Each failing id hits the server twice, so a failure is not remembered and the second tap
        // asks again.
        assertEquals(2, server.requests.count { it == "GET kiosk/files/p404" })
        assertEquals(2, server.requests.count { it == "GET kiosk/download/p403" })
    }

    @Test
    fun anArchiveCutShortLeavesNoFolderSoTheNextTapDownloadsAgain() {
        val content = folder.newFolder("content")
        File(content, "kiosk/download").mkdirs()
        File(content, "kiosk/files").mkdirs()
        File(content, "kiosk/download/p5.json").writeText("""{"meta": {"status": "success"}, "data": "http://@host/kiosk/files/p5"}""")
        // An interrupted download: the archive stops inside its second file.
        val archive = zipOf("manifest.xml" to "<manifest/>".toByteArray(), "issue.pdf" to ByteArray(20_000).also { Random(1).nextBytes(it) })
        // Random(1) yields the same bytes on every run, so the cut falls at the same place each
        // time.
        File(content, "kiosk/files/p5").writeBytes(archive.copyOf(archive.size / 2))
        val viewModel = start(content)
        val errors = mutableListOf<Throwable>()
        scope.launch { viewModel.errors.collect { errors += it } }

        viewModel.getOrLoadPublication(publication("p5"))
        // The failed publication must leave the state list rather than stay in Downloading.
        idleUntil { errors.isNotEmpty() && viewModel.evdarixFiles.value.first.none { it.publication.id == "p5" } }

        assertFalse(File(app.filesDir, "evdarix/p5").exists())
        // null again means a fresh download starts instead of a half-unpacked folder being
        // offered.
        assertEquals(null, viewModel.getOrLoadPublication(publication("p5")))
    }

    @Test
    fun deletingADownloadedPublicationRemovesItsFolderAndMarksItDeleted() {
        val viewModel = start(File("stubs/content-example"))
        // A folder with a PDF made by hand lets reloadAllReadyPublications find p1 as already
        // unpacked, with no download.
        File(app.filesDir, "evdarix/p1").mkdirs()
        File(app.filesDir, "evdarix/p1/issue.pdf").writeText("%PDF-1.4")
        viewModel.reloadAllReadyPublications()
        idleUntil { viewModel.evdarixFiles.value.first.isNotEmpty() }

        // The checks follow at once, so the folder removal and the Deleted state must be done by
        // the time deletePublication returns.
        viewModel.deletePublication(publication("p1"))

        assertFalse(File(app.filesDir, "evdarix/p1").exists())
        assertTrue(viewModel.evdarixFiles.value.first.single() is EvdarixFileState.Deleted)
    }

    /**
     * Named like the platform type so the assertion reads Uri(file); it wraps
     * android.net.Uri.fromFile.
     */
    private fun Uri(file: File) = android.net.Uri.fromFile(file)
}
