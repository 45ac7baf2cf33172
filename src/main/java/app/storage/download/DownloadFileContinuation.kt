/*
 * Appends a stream of file segments to the file named fileName, then renames it to tempName and
 * reports Success with the URI of tempName. If tempName already exists, Success is reported at
 * once and no segment is collected. Write and rename failures become Error states.
 */
package app.storage.download

import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

internal class DownloadFileContinuation(
    private val fileManager: AbstractFileManager,
    private val fileName: String,
    private val tempName: String,
    private val stateFlow: MutableSharedFlow<DownloadState>,
    private val responseFlow: MutableSharedFlow<FileSegment>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val storage = fileManager.fileStorage
        // Each segment is appended, so any earlier file under this name is deleted first to keep
        // leftover bytes out of the result.
        storage.deleteFile(fileName)

        // The target file is already there: report it without downloading again
        if (storage.exists(tempName)) {
            val uri = storage.getUri(tempName)
            stateFlow.emit(DownloadState.Success(uri = uri))
            return
        } else {
            storage.deleteFile(tempName)
        }

        val file = File(storage.directory, fileName)
        // Set by the collector on a failed write; takeWhile reads it to stop the stream, and
        // onCompletion reads it to skip the rename.
        var writeError: Exception? = null
        responseFlow
            .onStart { stateFlow.emit(DownloadState.Progress(MetaData(0, -1))) }
            .takeWhile { !it.isLast && writeError == null }
            // Once the stream ends, move the written file to its target name
            .onCompletion {
                // The write error was already reported from the collector.
                if (writeError != null) return@onCompletion
                // If no segment was written, the file was deleted at the start and never
                // recreated, so this reports an Error.
                if (!storage.exists(fileName)) {
                    stateFlow.emit(
                        DownloadState.Error(Exception("Unable to rename file $fileName to $tempName: file doesn't exist")),
                    )
                    return@onCompletion
                }

                val oldFile = File(storage.directory, fileName)
                val result =
                    if (oldFile.exists()) {
                        val newFile = File(storage.directory, tempName)
                        oldFile.renameTo(newFile)
                    } else {
                        false
                    }

                if (result) {
                    stateFlow.emit(DownloadState.Success(uri = storage.getUri(tempName)))
                } else {
                    stateFlow.emit(
                        DownloadState.Error(Exception("Unable to rename file $fileName to $tempName")),
                    )
                }
            }
            .collect { segment ->
                if (segment.meta.fileSize != -1L) {
                    // Segments whose fileSize is -1 are still written, but without a progress
                    // update.
                    stateFlow.emit(DownloadState.Progress(metadata = segment.meta))
                }

                try {
                    // Opens the file in append mode for each segment, so bytes land in the order
                    // segments are collected.
                    FileOutputStream(file, true).use { fos -> fos.write(segment.bytes) }
                } catch (e: Exception) {
                    // A failed write is reported, and the stream stops before the next segment.
                    writeError = e
                    scope.launch { stateFlow.emit(DownloadState.Error(e)) }
                }
            }
    }
}
