/*
 * Keeps the user's favorite city and a search history of at most four cities in preference
 * storage, and serves suggestions and search results from the city data source. saveCity writes
 * both storage keys, and retrieveSuggestions reads the history back, so each suggestions result
 * includes the cities saved before it runs. Suggestions go through the cache manager under a fixed
 * key, while search skips the cache manager and wraps a single-emission flow straight into a
 * ResultFlow.
 */
package com.midezo.kmm.logic.city

import com.midezo.kmm.logic.topic.TopicEntity
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.storage.PreferenceStorage
import com.midezo.kmm.data.city.CityDataSource
import fr.priralin.kmm.core.storage.getSerializable
import fr.priralin.kmm.core.storage.getList
import fr.priralin.kmm.core.storage.putList
import fr.priralin.kmm.core.storage.putSerializable
import app.cache.strategy.CachePolicy
import app.errors.MissingResultException
import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.mapToCachableResult
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class CityManager(
    val cacheManager: CacheManager,
    val dataSource: CityDataSource,
    val preferenceStorage: PreferenceStorage,
) {

    /**
     * Get current favorite city or [null]
     */
    fun getFavoriteCity(): TopicEntity? =
        preferenceStorage.getSerializable(KEY_CITY_FAVORITE, TopicEntity.serializer())

    /**
     * Stores [city] as the favorite and last in the search history, which keeps one city per name
     * and the last 4.
     */
    fun saveCity(city: TopicEntity) {
        preferenceStorage.putSerializable(KEY_CITY_FAVORITE, city, TopicEntity.serializer())
        // Removing any entry with the same name before appending moves a re-saved city to the end.
        // For example, history [A, B, C, D] plus B becomes [A, C, D, B], and then adding E gives
        // [A, C, D, B, E], which the next line trims to [C, D, B, E].
        val history = preferenceStorage.getList(KEY_CITY_SEARCH_HISTORY, TopicEntity.serializer()).filterNot { it.name == city.name }.plus(city)
        // distinctBy keeps the first entry for each name, and takeLast(4) drops the oldest
        // entries.
        preferenceStorage.putList(KEY_CITY_SEARCH_HISTORY, history.distinctBy { it.name }.takeLast(4), TopicEntity.serializer())
    }

    /** The suggested cities joined with the user's search history; the cached ones when the call fails. */
    fun retrieveSuggestions(): ResultFlow<ResultWrapper.DataResult<CitySuggestionsEntity>> =
        cacheManager.newRequest<ResultWrapper.DataResult<CitySuggestionsEntity>>("LPK_DATA_CityManager.KEY_CITY_SUGGESTIONS").apply {
            // The history is read inside the block, so it reflects saveCity calls made before the
            // request runs. A null payload is raised as MissingResultException.
            block = {
                dataSource.retrieveSuggestions().mapData {
                    (it ?: throw MissingResultException("city suggestions")).toEntity(preferenceStorage.getList(KEY_CITY_SEARCH_HISTORY, TopicEntity.serializer()))
                }
            }
            strategyType = CachePolicy.ASYNC_OR_CACHE
            force = true
            // The serializer lets the cache manager store and restore the whole DataResult
            // wrapper.
            setSerializer(ResultWrapper.DataResult.serializer(CitySuggestionsEntity.serializer()))
        }.build()

    /** Cities matching [query]; a failure comes as the flow's Failure. */
    fun search(query: String): ResultFlow<ResultWrapper.DataResult<List<TopicEntity>>> =
        ResultFlow.toResultFlow(
            flow<CachableResultWrapper<ResultWrapper.DataResult<List<TopicEntity>>>> {
                // A null list becomes empty. Items whose get() throws or returns null are dropped
                // instead of failing the search.
                emit(CachableResultWrapper.Success(false, true, dataSource.search(query).mapData { list -> list.orEmpty().mapNotNull { runCatching { it.get() }.getOrNull() } }))
            }.catch { mapToCachableResult(it) },
            CachePolicy.JUST_ASYNC,
        )

    companion object {
        // Shared by saveCity, which writes it, and retrieveSuggestions, which reads it.
        private const val KEY_CITY_SEARCH_HISTORY = "CityManager.KEY_CITY_SEARCH_HISTORY"

        private const val KEY_CITY_FAVORITE = "CityManager.KEY_CITY_FAVORITE"
    }
}
