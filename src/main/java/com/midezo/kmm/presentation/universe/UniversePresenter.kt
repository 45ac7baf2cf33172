/*
 * Provides a topic's universe feed in pages, a topic's details and a new-content flag, as flows
 * and as callback-driven Jobs started through one shared PresenterScope. When a TopicEntity is
 * given, the feed is reshaped before it reaches callers: on the first page of a locale topic a
 * city title block is appended, then the blocks are filtered for the cached profile. The callback
 * overloads remember the latest non-empty tracking data seen in successful responses and report it
 * when the flow completes. destroy cancels the shared scope.
 */
package com.midezo.kmm.presentation.universe

import com.midezo.kmm.Constants
import com.midezo.kmm.di.DI
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.topic.TopicManager
import com.midezo.kmm.logic.tracking.TrackingEntity
import com.midezo.kmm.logic.tracking.isNotEmpty
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import com.midezo.kmm.logic.universe.UniverseManager
import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.logic.user.ProfileManager
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.map
import fr.priralin.kmm.core.cache.mapResult
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.presentation.PresenterScope
import app.universe.UniverseVisibilityFilter
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class UniversePresenter internal constructor(
    private val universeManager: UniverseManager,
    private val topicManager: TopicManager,
    private val profileManager: ProfileManager
) {

    /**
     * Lazy, so the scope is only created when a callback overload or destroy first touches it.
     */
    private val presenterScope by lazy { PresenterScope() }

    fun getTopicDetails(topicId: String): ResultFlow<ResultWrapper.DataResult<TopicEntity>> {
        return topicManager.getTopic(topicId)
    }

    fun hasUniverseNewContent(topicId: String): ResultFlow<Boolean> {
        return universeManager.fetchNewContent(topicId)
    }

    @ExperimentalCoroutinesApi
    fun getUniverse(
        strategyType: StrategyType,
        topicId: String,
        page: Int = Constants.PAGINATION_FIRST_PAGE,
        limit: Int = Constants.PAGINATION_DEFAULT_LIMIT
    ): ResultFlow<ResultWrapper.PaginatedResult<List<UniverseBlockEntity>>> {
        // Passes the manager's flow through unchanged, so no city title is added and no visibility
        // filtering is applied. The TopicEntity overload below does both.
        return universeManager.getUniverse(strategyType, topicId, page, limit)
    }

    /**
     * The city title is appended before the combine, so the visibility filter also sees that
     * block. combine emits again whenever either side emits, so a new profile value filters the
     * latest page again without fetching it. The combined flow is wrapped back into a ResultFlow
     * under the caller's strategyType.
     */
    fun getUniverse(
        strategyType: StrategyType,
        topic: TopicEntity,
        page: Int = Constants.PAGINATION_FIRST_PAGE,
        limit: Int = Constants.PAGINATION_DEFAULT_LIMIT
    ): ResultFlow<ResultWrapper.PaginatedResult<List<UniverseBlockEntity>>> {
        // The cached profile is optional: a failure to read it yields null
        return ResultFlow.toResultFlow(
            universeManager.getUniverse(strategyType, topic.id, page, limit).mapResult(topic.toPaginated(page)).combine(
                profileManager.getProfile(StrategyType.JUST_CACHE)
                    .map<_, ProfileEntity?> { it.getOrThrow().data }
                    .catch { emit(null) }) { blocks, profile ->
                blocks.map(profile.toPaginated())
            },
            strategyType
        )
    }

    fun getUniverse(
        strategyType: StrategyType,
        topicId: String,
        page: Int,
        limit: Int,
        onLoading: (Boolean) -> Unit,
        onEach: (UniversePage) -> Unit,
        onError: (Throwable) -> Unit,
        onTrackingData: (TrackingEntity) -> Unit,
        onCompletion: () -> Unit
    ): Job {
        // Captured by both lambdas below and overwritten by each successful emission whose
        // tracking is non-empty. If a cached response carries tracking and a later network
        // response carries empty tracking, the cached tracking is still reported.
        var trackingDataToSend: TrackingEntity? = null

        val universeFlow = getUniverse(strategyType, topicId, page, limit)
            .onEachSuccess { response ->
                if(response.tracking.isNotEmpty()) {
                    trackingDataToSend = response.tracking
                }
            }

        return presenterScope.invokeCachable(
            universeFlow,
            onLoading,
            { onEach(UniversePage(it)) },
            onError,
            {
                // Exactly one of the two callbacks runs. When tracking was captured, onCompletion
                // is not called, so callers must treat onTrackingData as the end of loading too.
                when(val trackingData = trackingDataToSend) {
                    null -> onCompletion()
                    else -> onTrackingData(trackingData)
                }
            }
        )
    }

    fun getUniverse(
        strategyType: StrategyType,
        topic: TopicEntity,
        page: Int,
        limit: Int,
        onLoading: (Boolean) -> Unit,
        onEach: (UniversePage) -> Unit,
        onError: (Throwable) -> Unit,
        onTrackingData: (TrackingEntity) -> Unit,
        onCompletion: () -> Unit
    ): Job {
        // Same capture rule as the topicId overload, applied to the feed that carries the city
        // title and is filtered by profile.
        var trackingDataToSend: TrackingEntity? = null

        val universeFlow = getUniverse(strategyType, topic, page, limit)
            .onEachSuccess { response ->
                if(response.tracking.isNotEmpty()) {
                    trackingDataToSend = response.tracking
                }
            }
        return presenterScope.invokeCachable(
            universeFlow,
            onLoading,
            { onEach(UniversePage(it)) },
            onError,
            {
                when(val trackingData = trackingDataToSend) {
                    null -> onCompletion()
                    else -> onTrackingData(trackingData)
                }
            }
        )
    }

    fun destroy() {
        // This cancels the PresenterScope that every callback overload passes to invokeCachable.
        presenterScope.cancel("Destroyed")
    }

    fun hasUniverseNewContent(topicId: String, onLoading: (Boolean) -> Unit, onEach: (Boolean) -> Unit, onError: (Throwable) -> Unit, onCompletion: () -> Unit): Job {
        // The callbacks receive the manager's Boolean flag as it is, with no mapping in between.
        return presenterScope.invokeCachable(hasUniverseNewContent(topicId), onLoading, onEach, onError, onCompletion)
    }

    fun getTopicDetails(topicId: String, onLoading: (Boolean) -> Unit, onEach: (TopicEntity) -> Unit, onError: (Throwable) -> Unit, onCompletion: () -> Unit): Job =
        presenterScope.invokeCachable(getTopicDetails(topicId), onLoading, { onEach(it.data) }, onError, onCompletion)

    companion object {
        fun instantiate(): UniversePresenter = DI.provideUniversePresenter()

        // The rules are checked in order, and the first match decides the result. A sponsored
        // article or a highlight container on either side suppresses the divider before any
        // pairing is considered. Otherwise a divider appears only when at least one side is an
        // ArticlesContainer and the other is a container or an article. For example, an
        // unsponsored Article above a non-highlight container gives true, while two unsponsored
        // Articles fall through to false.
        fun needDividerBetween(topItem: UniverseBlockEntity, bottomItem: UniverseBlockEntity): Boolean {
            return when {
                topItem is UniverseBlockEntity.Article && topItem.article?.sponsor != null -> false
                bottomItem is UniverseBlockEntity.Article && bottomItem.article?.sponsor != null -> false
                topItem is UniverseBlockEntity.ArticlesContainer && topItem.theme == UniverseBlockEntity.ArticlesContainer.Theme.HIGHLIGHT -> false
                bottomItem is UniverseBlockEntity.ArticlesContainer && bottomItem.theme == UniverseBlockEntity.ArticlesContainer.Theme.HIGHLIGHT -> false
                topItem is UniverseBlockEntity.ArticlesContainer && bottomItem is UniverseBlockEntity.ArticlesContainer -> true
                topItem is UniverseBlockEntity.ArticlesContainer && bottomItem is UniverseBlockEntity.Article -> true
                topItem is UniverseBlockEntity.Article && bottomItem is UniverseBlockEntity.ArticlesContainer -> true
                else -> false
            }
        }
    }
}

/** Page 1 of a locale topic ends with the city title block. */
private fun TopicEntity.toPaginated(page: Int): (ResultWrapper.PaginatedResult<List<UniverseBlockEntity>>) -> ResultWrapper.PaginatedResult<List<UniverseBlockEntity>> =
    { result -> if (page == Constants.PAGINATION_FIRST_PAGE && type == TopicEntity.Type.LOCALE) result.copy(data = result.data + UniverseBlockEntity.CityTitle(name, this)) else result }

/** Keeps the blocks this profile may see (null: an anonymous user). */
private fun ProfileEntity?.toPaginated(): (ResultWrapper.PaginatedResult<List<UniverseBlockEntity>>) -> ResultWrapper.PaginatedResult<List<UniverseBlockEntity>> =
    { result -> result.copy(data = UniverseVisibilityFilter(this)(result.data)) }
