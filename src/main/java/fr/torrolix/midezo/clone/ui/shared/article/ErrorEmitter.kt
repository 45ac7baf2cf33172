/*
 * Suspends while pushing the throwable onto the view model's errors flow.
 */
package fr.torrolix.midezo.clone.ui.shared.article

suspend fun PaginatedArticlesViewModel.emitError(e: Throwable) {
    _errors.emit(e)
}
