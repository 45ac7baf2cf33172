/*
 * States a download reports: failure with cause, progress metadata, or success with URI.
 */
package app.storage.download

sealed interface DownloadState {
    data class Error(val throwable: Throwable) : DownloadState

    data class Progress(val metadata: MetaData) : DownloadState

    data class Success(val uri: String) : DownloadState
}
