/*
 * Sends each combined newspaper emission to updatePublicationList, except while the paging state
 * is refreshing, when it is skipped.
 */
package kiosk.edition

import app.pagination.PaginatedState
import app.reader.pdf.PublicationState
import kiosk.PictureItem

internal class PublicationStateCollector(private val fragment: EditionFragment) {
    suspend operator fun invoke(state: PaginatedState<PictureItem>, pair: Pair<List<PublicationState>, Set<String>>) {
        if (state.isRefreshing) return
        fragment.updatePublicationList(state, pair)
    }
}
