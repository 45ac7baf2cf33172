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
import java.io.File
import java.time.LocalDate

/** Download, unpacking and deletion of kiosk publications, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class EvdarixViewModelTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: ContentServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    private fun start(content: File): EvdarixViewModel {
        server = ContentServer(content).start()
        installContentClients(server)
        return EvdarixViewModel(app)
    }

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
        val states = mutableListOf<String>()
        scope.launch {
            viewModel.evdarixFiles.collect { (files, _) ->
                files.firstOrNull { it.publication.id == "p1" }?.let { state ->
                    if (states.lastOrNull() != state::class.simpleName) states += state::class.simpleName!!
                }
            }
        }
        assertEquals(null, viewModel.getOrLoadPublication(publication("p1")))
        idleUntil { states.lastOrNull() == "Ready" }

        assertEquals(listOf("Idle", "Downloading", "Ready"), states)
        val pdf = File(app.filesDir, "evdarix/p1/issue.pdf")
        assertArrayEquals(File("stubs/content-example/kiosk/files/p1/issue.pdf").readBytes(), pdf.readBytes())
        idleUntil { !File(app.filesDir, "p1").exists() }
        assertFalse("the downloaded archive is cleared once unpacked", File(app.filesDir, "p1").exists())
        // A publication already unpacked is ready at once.
        assertEquals(Uri(pdf.parentFile!!), viewModel.getOrLoadPublication(publication("p1"))?.unpackedUri)
    }

    @Test
    fun aFileTheServerAnswers404ForIsReportedAndThePublicationIsNotDownloadedAgain() {
        val content = folder.newFolder("content")
        File(content, "kiosk/download").mkdirs()
        File(content, "kiosk/download/p404.json").writeText("""{"meta": {"status": "success"}, "data": "http://@host/kiosk/files/p404"}""")
        val viewModel = start(content)
        val errors = mutableListOf<Throwable>()
        val states = mutableListOf<String?>()
        scope.launch { viewModel.errors.collect { errors += it } }
        scope.launch {
            viewModel.evdarixFiles.collect { (files, _) ->
                val state = files.firstOrNull { it.publication.id == "p404" }?.let { it::class.simpleName }
                if (states.lastOrNull() != state) states += state
            }
        }

        viewModel.getOrLoadPublication(publication("p404"))
        idleUntil { errors.isNotEmpty() && states.size == 3 && !File(app.filesDir, "p404").exists() }

        assertEquals(1, errors.size)
        assertEquals(listOf("Idle", "Downloading", null), states)
        assertFalse(File(app.filesDir, "evdarix/p404").exists())
        // Not downloaded: a second tap asks the server again.
        viewModel.getOrLoadPublication(publication("p404"))
        idleUntil { errors.size == 2 }
        assertEquals(2, server.requests.count { it == "GET kiosk/files/p404" })
    }

    @Test
    fun deletingADownloadedPublicationRemovesItsFolderAndMarksItDeleted() {
        val viewModel = start(File("stubs/content-example"))
        File(app.filesDir, "evdarix/p1").mkdirs()
        File(app.filesDir, "evdarix/p1/issue.pdf").writeText("%PDF-1.4")
        viewModel.reloadAllReadyPublications()
        idleUntil { viewModel.evdarixFiles.value.first.isNotEmpty() }

        viewModel.deletePublication(publication("p1"))

        assertFalse(File(app.filesDir, "evdarix/p1").exists())
        assertTrue(viewModel.evdarixFiles.value.first.single() is EvdarixFileState.Deleted)
    }

    private fun Uri(file: File) = android.net.Uri.fromFile(file)
}
