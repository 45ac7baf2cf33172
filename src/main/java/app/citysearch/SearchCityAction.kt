/*
 * Runs one city search. After a short wait it sets the shared uiState to Loading and builds a flow
 * from SearchFlowFunction for the query. It wraps that flow in ResultFlow and passes it with
 * ToResultFlowErrorHandler through n_2. It then collects the result through CacheFlow with the
 * JUST_ASYNC policy. Errors go to SearchErrorHandler, and successes replace uiState with Success,
 * which the view model's combine turns into result rows.
 */
package app.citysearch

import app.cache.strategy.CachePolicy
import app.city.search.ResultFlow
import app.city.search.SearchFlowFunction
import app.city.search.ToResultFlowErrorHandler
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.topic.TopicEntity
import fr.priralin.kmm.core.cache.CacheFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import xd.n_2

class SearchCityAction(private val viewModel: SearchCityViewModel, val query: String) {
    suspend fun search() {
        // If the coroutine is cancelled during this 300 ms wait, uiState is never touched.
        delay(timeMillis = 300)
        var oldState: SearchCityViewModel.SearchState
        // The compareAndSet loop retries until Loading is written over whatever state was current,
        // so it ends as an unconditional set that copes with concurrent writers.
        do {
            oldState = viewModel.uiState.value
        } while (viewModel.uiState.compareAndSet(
                oldState,
                SearchCityViewModel.SearchState.Loading
            ).not()
        )

        val searchFlowFunction =
            SearchFlowFunction(viewModel.cityRepository.cityManager, query = query)
        val sourceFlow = flow(searchFlowFunction)
        val resultFlow = ResultFlow(source = sourceFlow)
        val errorhandledFlow =
            n_2(
                resultFlow,
                ToResultFlowErrorHandler(),
            )

        CacheFlow(
            errorhandledFlow,
            strategy = CachePolicy.JUST_ASYNC,
        )
            .onEachError(SearchErrorHandler(viewModel))
            .onEachSuccess(SearchResultHandler(viewModel))
            .collect()
    }

    class SearchResultHandler(private val viewModel: SearchCityViewModel) :
        (ResultWrapper.DataResult<List<TopicEntity>>) -> Unit {
        override fun invoke(value: ResultWrapper.DataResult<List<TopicEntity>>) {
            var oldState: SearchCityViewModel.SearchState
            do {
                oldState = viewModel.uiState.value
            } while (viewModel.uiState.compareAndSet(
                    oldState,
                    SearchCityViewModel.SearchState.Success(value.data)
                ).not()
            )
        }
    }
}
