/*
 * Loads the next magazine page through the inherited paginated logic.
 */
package app.kiosk2

suspend fun MagazineViewModel.loadMore() {
    loadNextPage()
}
