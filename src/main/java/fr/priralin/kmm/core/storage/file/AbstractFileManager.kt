/*
 * Runs file deletions and downloads as coroutines on this object's own scope, and reports each
 * result through callbacks or a flow of states. Delete calls run storage work off the UI and post
 * their result or error back through uiDispatcher. A download is launched as two coroutines on a
 * filename-based context: one feeds segments into a shared flow, and the other writes them to a
 * temporary file, renames it when the stream ends and emits DownloadState values. Download jobs
 * are kept by filename so they can be cancelled. The supervisor job is swapped for a new one once
 * it is cancelled or completed.
 */
package fr.priralin.kmm.core.storage.file

import fr.priralin.kmm.core.file.append
import fr.priralin.kmm.core.presentation.dispatchOnContext
import fr.priralin.kmm.core.presentation.uiDispatcher
import fr.priralin.kmm.core.rest.client.PublicRestClient
import fr.priralin.kmm.core.rest.client.RestClient
import callback.JobCompletionCallback
import callback.SegmentAppendCallback
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile

sealed class AbstractFileManager(protected val storage: IFileStorage) : CoroutineScope {
    /**
     * Only the newest download job per filename is kept; a second download for the same name
     * overwrites the entry.
     */
    private val jobs = mutableMapOf<String, Job>()
    /**
     * A supervisor job, so one failing child does not cancel its siblings.
     */
    private var job: CompletableJob = SupervisorJob()

    fun delete(
        filename: String,
        onSuccess: (Boolean) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // runCatching turns the storage result or exception into exactly one of the two callbacks,
        // and each callback is run through uiDispatcher.
        launch {
            runCatching { storage.delete(filename) }
                .onSuccess { isDeleted -> launch(uiDispatcher) { onSuccess(isDeleted) } }
                .onFailure { e -> launch(uiDispatcher) { onError(e) } }
        }
    }

    fun deleteAll(
        predicate: (String) -> Boolean,
        onSuccess: (Boolean) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        launch {
            runCatching { storage.deleteAll(predicate) }
                .onSuccess { isDeleted -> launch(uiDispatcher) { onSuccess(isDeleted) } }
                .onFailure { e -> launch(uiDispatcher) { onError(e) } }
        }
    }

    fun deleteIncompleteFiles(
        predicate: ((String) -> Boolean)?,
        onSuccess: (Boolean) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        launch {
            runCatching {
                // A null predicate falls back to storage.deleteIncomplete(); otherwise it deletes
                // every file the predicate accepts.
                predicate?.let { storage.deleteAll(it) } ?: storage.deleteIncomplete()
            }
                .onSuccess { isDeleted -> launch(uiDispatcher) { onSuccess(isDeleted) } }
                .onFailure { e -> launch(uiDispatcher) { onError(e) } }
        }
    }

    /**
     * Returns true even when no job is tracked for filename; in that case nothing else happens.
     */
    fun cancel(filename: String): Boolean {
        jobs[filename]?.cancel()
        jobs.remove(filename)
        return true
    }

    // Called when a download job ends; a newer job for the same file stays tracked.
    internal fun forget(filename: String, job: Job) {
        if (jobs[filename] == job) jobs.remove(filename)
    }

    fun cancelAll(): Boolean {
        // A job that is already done is replaced first, so cancel() always acts on the job that is
        // current now. The next access to coroutineContext then creates a new one for later
        // launches.
        if (job.isCancelled || job.isCompleted) job = SupervisorJob()
        job.cancel()
        return true
    }

    @PublishedApi
    internal fun downloadFile(
        filename: String,
        forceRefresh: Boolean,
        download: suspend (
            MutableSharedFlow<FileSegment>
        ) -> Unit
    ): Flow<DownloadState> {
        // The caller collects the returned flow after this returns: the last state waits for it.
        val flow = MutableSharedFlow<DownloadState>(replay = 1)
        // For example, "report.pdf" becomes "report.pdf.tmp".
        val incompleteFile = "$filename.$TEMPORARY_FILE_EXTENSION"
        val streamFlow = MutableSharedFlow<FileSegment>()
        // The collector and the download below run on the same filename-based context, and the
        // download feeds streamFlow, which this coroutine consumes: it starts at once, so it
        // listens to streamFlow before the download sends its first segment.
        launch(dispatchOnContext(filename), CoroutineStart.UNDISPATCHED) {
            // Removes any temporary file left over from an earlier attempt, so this download's
            // bytes start an empty file.
            storage.delete(incompleteFile)

            when {
                // An existing file is reused only when no refresh is forced. No coroutine collects
                // streamFlow in that case, so segments the download sends are not written.
                storage.exists(filename) && !forceRefresh -> flow.emit(
                    DownloadState.Success(
                        storage.getFileUri(
                            filename
                        )
                    )
                )
                else -> {
                    storage.delete(filename)
                    // This may be null, in which case appends are skipped. The temporary file then
                    // may not exist, and the completion step reports an Error.
                    val incompleteFileStream = storage.getStream(incompleteFile)
                    var appendError: Throwable? = null
                    // The segment flagged isLast stops collection and its bytes are never
                    // appended; onCompletion then renames the temporary file to its final name.
                    // A failed append stops it too, and the incomplete file is not renamed.
                    streamFlow
                        .onStart { flow.emit(DownloadState.Progress(MetaData(0L, -1L))) }
                        .takeWhile { !it.isLast && appendError == null }
                        .onCompletion {
                            when {
                                appendError != null -> Unit
                                !storage.exists(incompleteFile) -> flow.emit(
                                    DownloadState.Error(
                                        Exception("Unable to rename file $incompleteFile to $filename: file doesn't exist")
                                    )
                                )
                                storage.rename(incompleteFile, filename) -> flow.emit(DownloadState.Success(storage.getFileUri(filename)))
                                else -> flow.emit(DownloadState.Error(Exception("Unable to rename file $incompleteFile to $filename")))
                            }
                        }.collect {
                            // Progress is emitted only when the segment carries a known file size.
                            if (it.meta.fileSize != MetaData.UNKNOWN_SIZE) flow.emit(DownloadState.Progress(it.meta))
                            // Recording the error makes takeWhile stop at the next segment and
                            // makes onCompletion skip the rename.
                            incompleteFileStream?.append(it.bytes) { e -> appendError = e; SegmentAppendCallback(this, flow)(e) }
                        }
                }
            }
        }

        val downloadJob = launch(dispatchOnContext(filename)) {
            try {
                download(streamFlow)
            } catch (e: Throwable) {
                // Launched as a child of this job, so the download job completes only after the
                // error state has been emitted.
                launch { flow.emit(DownloadState.Error(e)) }
            }
        }
        // The completion handler gets the job, this manager, the filename and the segment flow.
        downloadJob.invokeOnCompletion(
            JobCompletionCallback(
                downloadJob,
                this@AbstractFileManager,
                filename,
                streamFlow
            )
        )
        // Registered after launch, and the previous job for this filename is not cancelled.
        jobs[filename] = downloadJob
        return flow
    }

    /**
     * Read again on every launch, so new coroutines always join a live supervisor job.
     */
    override val coroutineContext: CoroutineContext
        get() {
            // Replace the supervisor job once it can no longer host new coroutines
            if (job.isCancelled || job.isCompleted) job = SupervisorJob()
            return Dispatchers.Default + job
        }

    companion object {
        const val TEMPORARY_FILE_EXTENSION = "tmp"
    }

    class FileManager(private val restClient: RestClient, fileStorage: IFileStorage) :
        AbstractFileManager(fileStorage) {
        /**
         * The REST client writes downloaded segments into the flow that downloadFile supplies.
         */
        fun download(path: String, restParams: Map<String, String> = emptyMap(), filename: String, forceRefresh: Boolean) =
                downloadFile(filename, forceRefresh) {
                    restClient.download(it, path, restParams)
                }
    }

    class PublicFileManager(
        private val restClient: PublicRestClient,
        fileStorage: IFileStorage
    ) :
        AbstractFileManager(fileStorage) {
        /**
         * Works like FileManager.download, but takes a full URL and uses the public REST client.
         */
        fun downloadFromUrl(
            url: String,
            restParams: Map<String, String> = emptyMap(),
            filename: String,
            forceRefresh: Boolean
        ) =
            downloadFile(filename, forceRefresh) {
                restClient.download(it, url, restParams)
            }
    }
}
