/*
 * Turns download states into publication states: Progress becomes Downloading and Success becomes
 * Unpacking. An Error is reported on downloadEvents and becomes null.
 */
package app.reader.pdf

import app.storage.download.DownloadState
import kiosk.PictureItem
import kotlinx.coroutines.flow.FlowCollector

internal class StateMappingCollector(
    private val upstream: FlowCollector<PublicationState?>,
    private val publication: PictureItem,
    private val viewModel: EvdarixViewModel
) : FlowCollector<DownloadState> {
    override suspend fun emit(value: DownloadState) {
        val state: PublicationState? = when (value) {
            is DownloadState.Progress -> PublicationState.Downloading(publication, value)
            is DownloadState.Success -> PublicationState.Unpacking(publication, value)
            is DownloadState.Error -> run { viewModel.downloadEvents.emit(value.throwable); null }
        }
        // Null is still forwarded downstream rather than being dropped here.
        upstream.emit(state)
    }
}
