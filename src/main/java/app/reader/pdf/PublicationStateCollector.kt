package app.reader.pdf

import kiosk.PictureItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.getAndUpdate

internal class PublicationStateCollector(
    private val viewModel: EvdarixViewModel,
    private val publication: PictureItem
) : FlowCollector<PublicationState> {
    override suspend fun emit(value: PublicationState) {
        // Ignore progress updates of this magazine if we are already downloading it
        val currentState = viewModel.publicationsState.value.first.find {
            it.publication.title == publication.title
        }
        // After the first progress update, later Downloading states for a title already
        // Downloading are ignored. Any other state replaces the old one and clears the title from
        // the done set.
        if (currentState !is PublicationState.Downloading || value !is PublicationState.Downloading) {
            // Replace any previous state of this publication with the new one
            viewModel.publicationsState.getAndUpdate { (states, doneDownloads) ->
                Pair(
                    states.filter { oldState ->
                        oldState.publication.title != publication.title
                    } + value,
                    doneDownloads - publication.title
                )
            }
        }
    }
}
