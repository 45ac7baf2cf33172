/*
 * Loads the next newspaper page through the inherited paginated logic.
 */
package app.kiosk2

suspend fun NewspaperViewModel.loadMore() {
    loadNextPage()
}
