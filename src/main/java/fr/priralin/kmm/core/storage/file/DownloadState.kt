/*
 * Reports a download as progress metadata, a success carrying a uri, or an error.
 */
package fr.priralin.kmm.core.storage.file

sealed interface DownloadState {
    data class Progress internal constructor(val metadata: MetaData): DownloadState
    data class Success internal constructor(val uri: String): DownloadState
    data class Error internal constructor(val throwable: Throwable): DownloadState
}
