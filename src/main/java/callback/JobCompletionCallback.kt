package callback

import fr.priralin.kmm.core.storage.file.AbstractFileManager
import fr.priralin.kmm.core.storage.file.FileSegment
import fr.priralin.kmm.core.storage.file.MetaData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Runs when a download job ends: the manager stops tracking it, and a download that ended
 * without its last segment (failed or cancelled) gets one, so the file's collector finishes.
 */
internal class JobCompletionCallback(
    private val job: Job,
    private val manager: AbstractFileManager,
    private val filename: String,
    private val streamFlow: MutableSharedFlow<FileSegment>,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        manager.forget(filename, job)
        if (cause != null) {
            manager.launch { streamFlow.emit(FileSegment(ByteArray(0), MetaData(-1L, -1L), isLast = true)) }
        }
    }
}
