/*
 * Wraps TopicManager's favorite-topic lookup for two kinds of caller: one that collects the
 * returned ResultFlow itself, and one that passes callbacks. The callback overload builds the same
 * flow with the given StrategyType and runs it through presenterScope.invokeCachable, handing each
 * result's `data` to onEach.
 */
package com.midezo.kmm.presentation.topic

import com.midezo.kmm.di.DI
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.topic.TopicManager
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.presentation.PresenterScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class TopicPresenter(private val topicManager: TopicManager) {

    private val presenterScope by lazy { PresenterScope(Dispatchers.Main + SupervisorJob()) }

    fun destroy() = presenterScope.cancel("Destroyed")

    fun getFavoriteTopics(
        strategyType: StrategyType,
        onLoading: (Boolean) -> Unit,
        onEach: (List<TopicEntity>) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ) = presenterScope.invokeCachable(getFavoriteTopics(strategyType), onLoading, { onEach(it.data) }, onError, onCompletion)

    /**
     * strategyType is passed through unchanged, so how the lookup uses the cache is decided by
     * TopicManager and the chosen strategy.
     */
    fun getFavoriteTopics(strategyType: StrategyType): ResultFlow<ResultWrapper.DataResult<List<TopicEntity>>> =
        topicManager.getFavoriteTopics(strategyType)

    companion object {
        fun instantiate() = DI.provideTopicPresenter()
    }

}
