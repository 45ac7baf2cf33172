package evdarix

import app.storage.download.ChildDownloadJob
import app.storage.download.DownloadCompletionHandler
import app.storage.download.DownloadFileContinuation
import app.storage.download.DownloadFromUrlCoroutine
import app.storage.download.DownloadState
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.presentation.evdarix.EvdarixPresenter
import core.di.ConfigInitializer
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch

fun downloadPublicationFlow(
    upstream: Flow<ResultWrapper.DataResult<String?>>,
    publicationId: String,
    presenter: EvdarixPresenter,
    configInitializer: ConfigInitializer
): Flow<DownloadState> = upstream.transform { value ->
    val url = value.data
    // This is thrown outside the catch below, so it ends the returned flow instead of becoming a
    // DownloadError.
    if (url == null) {
        throw EvdarixPresenter.DownloadUrlUnavailableException(
            "Download url unavailable for publication $publicationId"
        )
    }

    val fileManager = presenter.publicFileManager
    val cache = fileManager.cache
    // Cancel and forget any download already running for this publication
    val existingJob = cache[publicationId]
    if (existingJob != null) {
        existingJob.cancel()
    }
    // Removed even when no job was cached; the new job is stored below, so each publication keeps
    // one job.
    cache.remove(publicationId)

    val coroutine = DownloadFromUrlCoroutine(
        fileManager,
        url,
        EvdarixPresenter.defaultQueryParams
    )
    // Subscribed below, after the jobs start: the last state waits for it.
    val downloadStateFlow = MutableSharedFlow<DownloadState>(replay = 1)
    // Publication "abc" gives the temporary name "abc.tmp".
    val tmpFileName = publicationId + ".tmp"
    val merged = MutableSharedFlow<Any?>()
    val dispatcher = Dispatchers.Default

    // Starts at once, so it listens to merged before the download below sends its first segment.
    fileManager.launch(
        dispatcher,
        CoroutineStart.UNDISPATCHED,
        block = DownloadFileContinuation(
            fileManager,
            tmpFileName,
            publicationId,
            downloadStateFlow,
            merged
        )
    )

    val job = fileManager.launch(
        dispatcher,
        block = ChildDownloadJob(coroutine, merged, downloadStateFlow)
    )
    job.invokeOnCompletion(DownloadCompletionHandler(job, fileManager, publicationId, merged))
    cache[publicationId] = job

    // Errors become a state; a successful download also reports its tracking. The first success or
    // error ends the flow.
    downloadStateFlow
        .catch { error -> emit(DownloadState.DownloadError(error)) }
        .transformWhile { state -> emit(state); state !is DownloadState.DownloadSuccess && state !is DownloadState.DownloadError }
        .collect { state ->
            if (state is DownloadState.DownloadSuccess) {
                // Runs before the success state is emitted; an exception here is not turned into a
                // DownloadError by catch.
                configInitializer.invoke(value.tracking)
            }
            emit(state)
        }
}
