/*
 * Fetches favorite article ids with the ASYNC_OR_CACHE policy and stores them in the view model's
 * favorite id set, sending failures to its error stream.
 */
package app.actions

import androidx.lifecycle.viewModelScope
import extensions.launch
import kotlinx.coroutines.launch
import app.cache.strategy.CachePolicy

internal class LoadFavoriteArticlesContinuation(
    private val viewModel: ArticlesViewModel,
) {
    internal suspend fun run() {
        viewModel.repository.value.articleManager.getFavoriteArticleIds(CachePolicy.ASYNC_OR_CACHE)
            .onEachError {
                // Errors are forwarded from a separate coroutine in the view model scope
                viewModel.viewModelScope.launch {
                    viewModel.errorEvents.emit(it)
                }
            }.onEachSuccess {
                // Replaces the whole favorite set, and converting to a set collapses duplicate
                // ids.
                viewModel.favoriteIdsState.value = it.data.toSet()
            }.launch()
    }
}
