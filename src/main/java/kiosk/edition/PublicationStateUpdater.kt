/*
 * Forwards every magazine emission to updatePublicationList, refreshing or not. Because of type
 * erasure, the star-projected state is cast without a runtime check.
 */
package kiosk.edition

import app.pagination.PaginatedState
import app.reader.pdf.PublicationState
import kiosk.PictureItem

internal class PublicationStateUpdater(private val fragment: EditionFragment) {
    suspend operator fun invoke(state: PaginatedState<*>, pair: Pair<List<PublicationState>, Set<String>>) {
        @Suppress("UNCHECKED_CAST")
        fragment.updatePublicationList(state as PaginatedState<PictureItem>, pair)
    }
}
