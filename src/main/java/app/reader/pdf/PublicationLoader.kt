/*
 * Drives one publication's download through a chain of collectors. Download states are mapped,
 * Success is unpacked, the result passes through ViewModelStateCollector, nulls are dropped, and
 * the rest is stored per title.
 */
package app.reader.pdf

import kiosk.PictureItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import evdarix.DownloadPublication

// Fetches and process publications to be viewed
internal suspend fun EvdarixViewModel.loadPublication(publication: PictureItem) {
    // A failing download flow reports its error and then completes normally.
    val downloads = presenter.downloadPublication(publication.title, ::DownloadPublication)
        .catch {
            downloadEvents.emit(it)
        }
    val stateCollector = PublicationStateCollector(this, publication)
    // Drops the empty states left by failed steps
    val nonNullStates = FlowCollector<PublicationState?> { state ->
        if (state != null) {
            stateCollector.emit(state)
        }
    }
    // This suspends until the download flow ends.
    downloads.collect(
        StateMappingCollector(
            PdfUnpackCollector(ViewModelStateCollector(nonNullStates, this), this),
            publication,
            this
        )
    )
}
