/*
 * Builds one cached request for city suggestions and, on load, collects it. Failures are logged
 * through ErrorLogOrNameFunction with kind 0, and each successful result is written into the view
 * model's citySuggestions flow. The request is built once per instance, so repeated load calls
 * reuse the same cache setup and key.
 */
package app.citysearch

import app.cache.strategy.CachePolicy
import app.city.search.RetrieveSuggestionsFunction
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.city.CitySuggestionsEntity
import fr.priralin.kmm.core.cache.CacheManager
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update

class LoadCitySuggestions(private val viewModel: SearchCityViewModel) {
    private val cacheKey = CacheManager.newRequest<Unit, ResultWrapper<CitySuggestionsEntity>>(
        "LPK_DATA_CityManager.KEY_CITY_SUGGESTIONS"
    ).apply {
        blockFunction =
            RetrieveSuggestionsFunction(viewModel.cityRepository.cityManager)
        strategyType = CachePolicy.ASYNC_OR_CACHE
        forceCache = true
        setSerializer(ResultWrapper.DataResult.serializer(CitySuggestionsEntity.serializer()))
    }.build()

    suspend fun load() {
        // load suspends until the request flow completes; the empty collect() is what drives the
        // error and success callbacks.
        cacheKey.onEachError(ErrorLogOrNameFunction(0))
            .onEachSuccess(CitySuggestionsHandler(viewModel))
            .collect()
    }

    class CitySuggestionsHandler(private val viewModel: SearchCityViewModel) :
        (ResultWrapper.DataResult<CitySuggestionsEntity>) -> Unit {
        override fun invoke(value: ResultWrapper.DataResult<CitySuggestionsEntity>) {
            viewModel.citySuggestions.update { value.data }
        }
    }
}
