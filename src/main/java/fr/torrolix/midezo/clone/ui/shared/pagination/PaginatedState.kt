/*
 * Holds an immutable snapshot of a paged list: the items gathered so far, the latest page, its
 * number and whether more pages exist. The idle state has page -1 and empty lists.
 */
package fr.torrolix.midezo.clone.ui.shared.pagination

data class PaginatedState<out T>(
    val loading: Boolean,
    val forceRefresh: Boolean,
    val fullList: List<T>,
    val lastPage: List<T>,
    val page: Int,
    val hasNext: Boolean
) {
    companion object {
        fun <T> idle(): PaginatedState<T> = PaginatedState(
            loading = false,
            forceRefresh = false,
            fullList = emptyList(),
            lastPage = emptyList(),
            page = PAGINATION_IDLE,
            hasNext = false
        )

        const val PAGINATION_IDLE = -1
    }

    val isIdle = page == PAGINATION_IDLE
}
