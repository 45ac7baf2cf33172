/*
 * Holds paging progress; page -1 marks the state before any page loaded.
 */
package app.pagination

data class PaginatedState<T>(
    val loading: Boolean,
    val forceRefresh: Boolean,
    val fullList: List<T>,
    val lastPage: List<T>,
    val page: Int,
    val hasNext: Boolean,
) {
    val isUnset = page == -1
}
