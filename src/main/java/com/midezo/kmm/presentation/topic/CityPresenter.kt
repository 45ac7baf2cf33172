/*
 * Exposes city suggestions, city search and the favorite city from CityManager.
 * retrieveSuggestions and search each come as a ResultFlow getter plus a callback overload. That
 * overload runs the flow in presenterScope via invokeCachable and passes its `data` to onEach.
 * getFavoriteCity and saveCity call the manager directly and never touch the scope, so destroy()
 * does not affect them.
 */
package com.midezo.kmm.presentation.topic

import com.midezo.kmm.di.DI
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.city.CityManager
import com.midezo.kmm.logic.city.CitySuggestionsEntity
import com.midezo.kmm.logic.topic.TopicEntity
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.presentation.PresenterScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class CityPresenter(private val cityManager: CityManager) {

    /**
     * Built lazily, so calling destroy() before any other use creates the scope only to cancel it.
     */
    private val presenterScope by lazy { PresenterScope(Dispatchers.Main + SupervisorJob()) }

    fun destroy() = presenterScope.cancel("Destroyed")

    fun getFavoriteCity() = cityManager.getFavoriteCity()

    fun retrieveSuggestions(
        onLoading: (Boolean) -> Unit,
        onEach: (CitySuggestionsEntity) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ) = presenterScope.invokeCachable(retrieveSuggestions(), onLoading, { onEach(it.data) }, onError, onCompletion)

    fun saveCity(city: TopicEntity) =
        cityManager.saveCity(city)

    fun search(
        query: String,
        onLoading: (Boolean) -> Unit,
        onEach: (List<TopicEntity>) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ) = presenterScope.invokeCachable(search(query), onLoading, { onEach(it.data) }, onError, onCompletion)

    fun retrieveSuggestions(): ResultFlow<ResultWrapper.DataResult<CitySuggestionsEntity>> =
        cityManager.retrieveSuggestions()

    /**
     * The query reaches the manager unchanged; no trimming or empty-query check happens here.
     */
    fun search(query: String): ResultFlow<ResultWrapper.DataResult<List<TopicEntity>>> =
        cityManager.search(query)

    companion object {
        fun instantiate() = DI.provideCityPresenter()
    }

}
