package callback

import fr.priralin.kmm.core.storage.file.DownloadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Called when a downloaded segment cannot be appended to its file: the download reports the
 * error on its state flow.
 */
class SegmentAppendCallback(
    private val scope: CoroutineScope,
    private val flow: MutableSharedFlow<DownloadState>,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        scope.launch { flow.emit(DownloadState.Error(error)) }
    }
}
