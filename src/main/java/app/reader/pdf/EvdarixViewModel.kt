/*
 * Keeps the shared state for the PDF publication screens. A state flow holds a pair: the current
 * state of each publication, and the set of titles whose downloads are done. A shared flow carries
 * errors. The presenter and unpacker are built lazily on first access. Publications live in
 * folders named by title under an "evdarix" directory that is created on demand, and removing one
 * deletes its folder and records a Deleted state.
 */
package app.reader.pdf

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.content2.ContentKeys
import kiosk.PictureItem
import com.midezo.kmm.presentation.evdarix.EvdarixPresenter
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate

class EvdarixViewModel(private val application: Application) : AndroidViewModel(application) {

    internal val presenter: EvdarixPresenter by lazy { provide() }

    internal val unpacker: ContentKeys by lazy { detect() }

    /**
     * The first element holds one state per title, and the second holds titles counted as done;
     * both start empty.
     */
    internal val publicationsState = MutableStateFlow(emptyList<PublicationState>() to emptySet<String>())

    val publicationsFlow = publicationsState.asStateFlow()

    /**
     * With no replay, each error waits in a small buffer until subscribers take it. Errors raised while
     * nobody collects are lost.
     */
    internal val downloadEvents = MutableSharedFlow<Throwable>(extraBufferCapacity = 1)
    val downloadEventsFlow = downloadEvents.asSharedFlow()

    fun removePublication(publication: PictureItem) {
        val fileToRemove = File(publicationsDirectory(), publication.title)
        // State changes only if the folder existed and was fully deleted; otherwise the call does
        // nothing.
        if (fileToRemove.exists() && fileToRemove.deleteRecursively()) {
            // This replaces any state of the same title. For example, [Ready(A), Downloading(B)]
            // becomes [Downloading(B), Deleted(A)], and A leaves the done set.
            publicationsState.getAndUpdate { (states, doneDownloads) ->
                Pair(
                    states.filter { state -> state.publication.title != publication.title } + PublicationState.Deleted(publication),
                    doneDownloads - publication.title
                )
            }
        }
    }

    /**
     * This runs on every call, and the result of mkdirs is ignored.
     */
    fun publicationsDirectory() = File(application.applicationContext.filesDir, "evdarix").apply {
        if (!exists()) {
            mkdirs()
        }
    }
}
