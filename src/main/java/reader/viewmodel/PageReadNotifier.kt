package reader.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits for the given delay, then reports the page read to the session's reader listener.
class PageReadNotifier(
    val delayMillis: Long,
    val viewModel: ReaderViewModel,
    val pageIndex: Int,
    val forward: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The delay is cancellable, so a cancelled scope never reaches the report.
        delay(delayMillis)
        // With no listener nothing is reported.
        viewModel.session.readerListener?.onIssuePageReadAfter(pageIndex, forward)
    }
}
