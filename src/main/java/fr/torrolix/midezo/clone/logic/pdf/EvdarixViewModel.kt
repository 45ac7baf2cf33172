/*
 * Keeps per-publication states for publications unpacked under the app's files folder and drives
 * each one from download through unpacking to cleanup. getOrLoadPublication returns a Ready state
 * at once when the unpacked folder exists. Otherwise it records an Idle entry and launches a
 * coroutine that maps presenter download states through three transform stages into filesState.
 * Failures are sent to the errors flow and remove the entry. evdarixDirectory is re-evaluated on
 * each access and is shared by lookup, unpacking, reload and deletion.
 */
package fr.torrolix.midezo.clone.logic.pdf

import android.app.Application
import androidx.core.net.toUri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.midezo.kmm.logic.kiosk.AbstractPublicationEntity
import com.midezo.kmm.logic.kiosk.MagazinePublicationEntity
import com.midezo.kmm.presentation.evdarix.EvdarixPresenter
import com.evdarix.foundation.CompleteArchive
import com.evdarix.foundation.FoundationContext
import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.storage.file.DownloadState
import analytics.TrackerManager
import com.midezo.kmm.di.DI
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EvdarixViewModel(
    private val application: Application,
) : AndroidViewModel(application) {

    /**
     * Resolved from DI on first use; it starts downloads and deletes the downloaded archive once
     * it has been unpacked.
     */
    private val evdarixPresenter by lazy { DI.provideEvdarixPresenter() }

    /**
     * Built only when the first archive is unpacked.
     */
    private val foundationContext by lazy { FoundationContext(application) }

    /**
     * first holds the current state entries; second collects every publication id added by any
     * update, and no shown code removes an id from it.
     */
    private val filesState = MutableStateFlow<Pair<List<EvdarixFileState>, Set<String>>>(emptyList<EvdarixFileState>() to emptySet())
    val evdarixFiles = filesState.asStateFlow()

    /**
     * The single extra buffer slot lets tryEmit, used as the presenter's error callback, hand over
     * one error without suspending; the pipeline's own emit calls suspend instead.
     */
    private val mutableErrors = MutableSharedFlow<Throwable>(extraBufferCapacity = 1)
    val errors = mutableErrors.asSharedFlow()

    fun getOrLoadPublication(
        publication: AbstractPublicationEntity,
    ): EvdarixFileState.Ready? {
        // A folder named by publication id means the publication is already unpacked; unpacking
        // below writes to this same path.
        val unpackedFile = File(evdarixDirectory, publication.id)

        if (unpackedFile.exists()) {
            // Replaces any older entry for this id with Ready, so a finished download reads as
            // Ready on the next call.
            filesState.update { current ->
                val files = current.first
                (files.filterNot { it.publication.id == publication.id } + EvdarixFileState.Ready(publication, unpackedFile.toUri())) to (current.second + publication.id)
            }
        }

        when (unpackedFile.exists()) {
            true -> return EvdarixFileState.Ready(
                publication,
                File(evdarixDirectory, publication.id).toUri(),
            )

            false -> {
                // Snapshot taken before the Idle insert below, so localFile is null exactly when
                // the id had no entry.
                val files = filesState.value.first
                val localFile = files.find { it.publication.id == publication.id }
                if (localFile == null) {
                    filesState.update { current ->
                        val files = current.first
                        (files.filterNot { it.publication.id == publication.id } + EvdarixFileState.Idle(publication)) to (current.second + publication.id)
                    }
                }

                // A download starts only for a new id or one marked Deleted; an Idle, Downloading
                // or Clearing entry skips it, so repeated calls during a download don't launch a
                // second one.
                if (localFile == null || localFile is EvdarixFileState.Deleted) {
                    viewModelScope.launch {
                        // forcedDownload = false; the tracker method reference is passed through
                        // as the presenter's callback.
                        evdarixPresenter.downloadPublication(
                            contentId = publication.id,
                            forcedDownload = false,
                            callback = TrackerManager.instance::V,
                        )
                            .transform { state ->
                                val publicationFileState = when (state) {
                                    is DownloadState.Progress -> EvdarixFileState.Downloading(
                                        publication,
                                        state,
                                    )

                                    is DownloadState.Success -> EvdarixFileState.Unpacking(
                                        publication,
                                        state,
                                    )

                                    is DownloadState.Error -> {
                                        mutableErrors.emit(state.throwable)
                                        // Null stands for a failed download, sent to errors: the
                                        // collector below puts the publication back to not
                                        // downloaded.
                                        null
                                    }
                                }
                                // Emits a nullable state, so later stages and the collector must
                                // handle null.
                                emit(publicationFileState)
                            }
                            .transform { state -> // Unpack the downloaded archive
                                SharedLogger.debug("unpackFile: state=${state}. Skip? ${state !is EvdarixFileState.Unpacking}")

                                val publicationFileState = when (state) {
                                    // Progress states and null pass through this stage unchanged.
                                    !is EvdarixFileState.Unpacking -> state

                                    else -> {
                                        // The Success state's uri points to the downloaded archive
                                        // file.
                                        val archiveFile = File(state.state.uri)
                                        val file = File(evdarixDirectory, state.publication.id)

                                        try {
                                            val completeArchive = CompleteArchive(
                                                foundationContext,
                                                archiveFile,
                                            )

                                            // Writes into the folder checked at the top of
                                            // getOrLoadPublication, so later calls return Ready
                                            // without downloading.
                                            completeArchive.unpackTo(file)

                                            // Clearing carries both the download state and the
                                            // unpacked folder uri into the next stage.
                                            EvdarixFileState.Clearing(
                                                state.publication,
                                                state.state,
                                                file.toUri(),
                                            )
                                        } catch (throwable: Throwable) {
                                            mutableErrors.emit(throwable)
                                            // Removes a partly unpacked folder, since its mere
                                            // existence would make getOrLoadPublication report
                                            // Ready.
                                            file.deleteRecursively()
                                            // A failed unpack becomes null, so no Ready state is
                                            // produced and the error goes to errors instead. The
                                            // file that failed goes, so the next try downloads again.
                                            evdarixPresenter.deleteFile(state.publication.id, {}, mutableErrors::tryEmit)
                                            null
                                        }
                                    }
                                }
                                emit(publicationFileState)
                            }
                            .transform { state -> // Clear Evdarix downloads
                                SharedLogger.debug("[EvdarixVM] clearDownloads: state=${state}. Skip? ${state !is EvdarixFileState.Clearing}")

                                val publicationFileState = when (state) {
                                    !is EvdarixFileState.Clearing -> state

                                    else -> {
                                        // Deletes the downloaded archive once it is unpacked;
                                        // success is ignored and errors go to the errors flow.
                                        evdarixPresenter.deleteFile(
                                            state.publication.id,
                                            {},
                                            mutableErrors::tryEmit,
                                        )

                                        // Ready points at the unpacked folder, not at the archive.
                                        EvdarixFileState.Ready(
                                            state.publication,
                                            state.unpackedUri,
                                        )
                                    }
                                }
                                emit(publicationFileState)
                            }
                            // A refused file address (or any failed step) is a failed download too.
                            .catch { mutableErrors.emit(it); emit(null) }
                            .collect { finalState ->
                                // A failed step leaves the publication as it was before its
                                // download: no state, so a tap downloads it again.
                                if (finalState == null) {
                                    // Drops only the list entry; the id stays in the set.
                                    filesState.update { (files, ids) -> files.filterNot { it.publication.id == publication.id } to ids }
                                    return@collect
                                }
                                // The entry as currently stored, compared below so that an
                                // identical state is not written again.
                                val currentState =
                                    filesState.value.first.find { it.publication.id == publication.id }

                                // Every progress update and every other transition replaces the
                                // entry when it differs from the stored state.
                                if (currentState != finalState) {
                                    // Swaps the old entry for the new one, so the list keeps a
                                    // single entry for this publication.
                                    filesState.update { current ->
                                        val files = current.first
                                        (files.filterNot { it.publication.id == publication.id } + finalState) to (current.second + publication.id)
                                    }
                                }
                            }
                    }
                }
            }
        }

        // The file is not unpacked yet, so null is returned even when a download was just started.
        // Progress and the final Ready state arrive through evdarixFiles.
        return null
    }

    /**
     * Rebuilds Ready states from the folder contents alone: each subfolder becomes a publication
     * whose first two arguments are the folder name, dated today.
     */
    fun reloadAllReadyPublications() = viewModelScope.launch {
        // listFiles yields null when the directory can't be read, in which case filesState is left
        // unchanged.
        val files = evdarixDirectory.listFiles()?.map { file ->
            EvdarixFileState.Ready(
                MagazinePublicationEntity(
                    file.name,
                    file.name,
                    null,
                    LocalDate.now(),
                    null,
                ),
                file.toUri(),
            )
        }
        if (files != null) {
            // All Ready entries are replaced by the listed ones; entries in any other state are
            // kept.
            filesState.update { current ->
                val relatedFiles = current.first.filterNot { it is EvdarixFileState.Ready }

                (relatedFiles + files) to (current.second + files.map { it.publication.id })
            }
        }
    }

    fun deleteAllPublications() = viewModelScope.launch {
        SharedLogger.debug("[EvdarixVM] deleteAllPublications")
        // Iterates an immutable snapshot, so the updates made by deletePublication don't affect
        // this loop.
        filesState.value.first.forEach { deletePublication(it.publication) }
    }

    fun deletePublication(publication: AbstractPublicationEntity) {
        val file = File(evdarixDirectory, publication.id)

        // Marks Deleted only when the folder existed and was fully removed; otherwise the stored
        // state stays as it is.
        if (file.exists() && file.deleteRecursively()) {
            filesState.update { current ->
                val files = current.first

                (files.filterNot { it.publication.id == publication.id } + EvdarixFileState.Deleted(
                    publication,
                )) to (current.second + publication.id)
            }
        }
    }

    /**
     * [File] directory that contains unpacked Evdarix publication.
     */
    private val evdarixDirectory: File
        get() {
            // Lives in the app's internal files folder.
            val evdarixDirectory = File(application.applicationContext.filesDir, "evdarix")
            // Created on first access, so callers can build child paths without checking.
            if (!evdarixDirectory.exists()) evdarixDirectory.mkdirs()
            return evdarixDirectory
        }

    companion object
}
