/*
 * Emits one DownloadProgress state carrying FileMetadata(-1, 0) to the given collector and
 * returns; it must be called from a coroutine.
 */
package evdarix

import app.storage.download.DownloadState
import app.storage.download.FileMetadata
import kotlinx.coroutines.flow.FlowCollector

class DownloadPublication(private val collector: FlowCollector<DownloadState>) {
    suspend fun download() {
        collector.emit(DownloadState.DownloadProgress(FileMetadata(-1, 0)))

    }
}
