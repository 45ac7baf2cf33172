/*
 * Adapts StoryManager's story operations for two kinds of caller: those that take a ResultFlow and
 * those that pass callbacks. Each callback overload builds the matching flow and hands it, with
 * the callbacks, to presenterScope.invokeCachable, unwrapping `data` before onEach. The unread
 * count is derived from the cached story list. The tracking overload records tracking data while
 * its flow runs and reports it at completion. destroy() cancels the shared scope, so it comes
 * after the last call.
 */
package com.midezo.kmm.presentation.story

import com.midezo.kmm.di.DI
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.story.StoryEntity
import com.midezo.kmm.logic.story.StoryManager
import com.midezo.kmm.logic.tracking.TrackingEntity
import com.midezo.kmm.logic.tracking.isNotEmpty
import fr.priralin.kmm.core.cache.mapResult
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.presentation.PresenterScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class StoryPresenter internal constructor(private val storyManager: StoryManager) {

    /**
     * Created on first use; the SupervisorJob keeps one failing child from cancelling the others
     * in the same scope.
     */
    private val presenterScope by lazy { PresenterScope(Dispatchers.Main + SupervisorJob()) }

    fun destroy() = presenterScope.cancel("Destroyed")

    /**
     * Get story entities
     */
    fun getStories(strategyType: StrategyType): ResultFlow<ResultWrapper.DataResult<List<StoryEntity>>> =
        storyManager.getStories(strategyType)

    fun getUnreadStoriesCount(
        onLoading: (Boolean) -> Unit,
        onEach: (Int) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ) = presenterScope.invokeCachable(getUnreadStoriesCount(), onLoading, { onEach(it.data) }, onError, onCompletion)

    fun markStoryAsRead(
        story: StoryEntity,
        onLoading: (Boolean) -> Unit,
        onEach: (StoryEntity) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ) = presenterScope.invokeCachable(markStoryAsRead(story), onLoading, { onEach(it.data) }, onError, onCompletion)

    fun getStories(
        strategyType: StrategyType,
        onLoading: (Boolean) -> Unit,
        onEach: (List<StoryEntity>) -> Unit,
        onTrackingData: (TrackingEntity) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job {
        // Local to this call and captured by both lambdas below, so separate getStories calls
        // never share tracking state.
        var trackingEntity: TrackingEntity? = null

        var flow = getStories(strategyType)
        // Keep the latest non-empty tracking data to report it on completion
        flow = flow.onEachSuccess { data ->
            if (data.tracking.isNotEmpty()) {
                trackingEntity = data.tracking
            }
        }

        // onTrackingData fires at most once, before onCompletion, and is skipped when no emission
        // carried non-empty tracking.
        return presenterScope.invokeCachable(flow, onLoading, { onEach(it.data) }, onError, {
            trackingEntity?.let(onTrackingData)
            onCompletion()
        })
    }

    /**
     * Reads only the cache and counts stories whose isViewed is false, so a cached list of three
     * with one viewed yields 2.
     */
    fun getUnreadStoriesCount(): ResultFlow<ResultWrapper.DataResult<Int>> =
        getStories(StrategyType.JUST_CACHE).mapResult { result -> result.map { it.count { !it.isViewed } } }

    fun markStoryAsRead(story: StoryEntity): ResultFlow<ResultWrapper.DataResult<StoryEntity>> =
        storyManager.markStoryAsRead(story)

    companion object {
        fun instantiate() = DI.provideStoryPresenter()
    }

}
