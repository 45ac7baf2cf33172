/*
 * Fetches push tags with the ASYNC_OR_CACHE policy through the view model's profile store. Errors
 * go to one handler, and each successful list is copied into the view model's topics state.
 */
package app.ui.notifications

import app.cache.strategy.CachePolicy
import app.network.ClientConfigurator
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.PushTagEntity
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update

class LoadTopicsCoroutine(private val viewModel: NotificationsViewModel) {

    suspend fun invoke() {
        val cache = viewModel
        val policy = CachePolicy.ASYNC_OR_CACHE

        val topics =
            cache.topicsCache
            .profileManager
            .fetchTags(policy)
            .onEachError(ClientConfigurator(2))
            .onEachSuccess(TopicsUpdater(cache))

        // Nothing runs until collect, which suspends until the fetch flow completes.
        topics.collect()
    }

    private class TopicsUpdater(private val viewModel: NotificationsViewModel) : (ResultWrapper.DataResult<List<PushTagEntity>>) -> Unit {

        override fun invoke(out: ResultWrapper.DataResult<List<PushTagEntity>>) {
            val out1 = out.data
            // Replaces the whole list and ignores the previous value.
            viewModel.topicsState.update {
                out1
            }
        }
    }

}
