/*
 * Loads newsletter preferences through the profile manager, reading the cache first or else
 * fetching asynchronously, and publishes each successful list as a Loaded state on the shared view
 * model; errors are dropped.
 */
package app.newsletters

import com.midezo.kmm.logic.user.NewsletterPreferenceEntity
import app.cache.strategy.CachePolicy
import app.ui.state.NewslettersState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update

class GetNewslettersSuspend(private val viewModel: NewslettersViewModel) {

    suspend fun run() {
        viewModel.repository.profileManager.getNewsletterPreferences(
            CachePolicy.CACHE_OR_ASYNC
        )
            .onEachError { }
            .onEachSuccess { result ->
                viewModel.newsletters.update {
                    NewslettersState.Loaded(result.data as List<NewsletterPreferenceEntity>)
                }
            }.collect()
    }
}
