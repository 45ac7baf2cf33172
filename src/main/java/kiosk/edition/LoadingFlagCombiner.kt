/*
 * Merges the loading signals: the result is true when either flag or either paging state reports
 * loading.
 */
package kiosk.edition

import app.pagination.PaginatedState

internal class LoadingFlagCombiner() {
    suspend operator fun invoke(
        isLoading: Boolean,
        isBusy: Boolean,
        firstState: PaginatedState<*>,
        secondState: PaginatedState<*>
    ): Boolean {
        return isLoading || firstState.loading || isBusy || secondState.loading
    }
}
