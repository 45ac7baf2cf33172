/*
 * Loads the menu cache-first and collects it. Before collection starts, the UI state is set to
 * loading with no data. Loading changes then go to MenuCallback, rows to MenuRowsHandler, and
 * errors are emitted on eventChannel.
 */
package app.search

import app.cache.strategy.CachePolicy
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart

suspend fun loadMenuCoroutine(viewModel: MenuViewModel) {
    val flowSource =
        viewModel.menuController.menuManager.getMenu(CachePolicy.CACHE_OR_ASYNC)
            .onLoading { MenuCallback(viewModel, 0)(it) }
            .onEachSuccess(MenuRowsHandler(viewModel))
            .onEachError(
                ErrorReporterReference(1,
                    viewModel.eventChannel,
                    MutableSharedFlow::class.java,
                    "tryEmit",
                    "tryEmit(Ljava/lang/Object;)Z",
                    8),
            )
    flowSource
        .onStart {
            UpdateMenuStateCoroutine.invoke(viewModel)
        }
        .collect()
}
