/*
 * Runs the download with the segment flow, turning anything it throws into an Error state on a
 * separate flow.
 */
package app.storage.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class ChildDownloadJob(
    private val download: DownloadFromUrlCoroutine,
    private val flow: MutableSharedFlow<FileSegment>,
    private val errorFlow: MutableSharedFlow<DownloadState>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            download(flow = flow)
        } catch (e: Throwable) {
            // Launched in the caller's scope, so invoke returns without waiting for the emission.
            scope.launch { errorFlow.emit(DownloadState.Error(e)) }
        }
    }
}
