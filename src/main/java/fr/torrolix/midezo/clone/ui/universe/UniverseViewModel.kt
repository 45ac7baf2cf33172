/*
 * Keeps the selected topic and pages its universe blocks through the inherited pagination state.
 * setTopic stores a new topic and reloads page 1. loadBlocks does nothing until a topic is set,
 * because the query lambda reads the topic with a non-null assertion. The other methods read the
 * shared paginated and tracking state.
 */
package fr.torrolix.midezo.clone.ui.universe

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import com.midezo.kmm.presentation.universe.UniversePresenter

import analytics.TrackerManager
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.torrolix.midezo.clone.ui.shared.pagination.PaginatedViewModel
import fr.priralin.kmm.core.cache.ResultFlow

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class UniverseViewModel : PaginatedViewModel<UniverseBlockEntity>() {

    private val presenter: UniversePresenter = UniversePresenter.instantiate()

    // Loads one page of blocks for the current topic
    override val query: (Int, Boolean) -> ResultFlow<ResultWrapper.PaginatedResult<List<UniverseBlockEntity>>>
        get() = { page, forceRefresh ->
            // A forced refresh asks the network first; otherwise the cached page is used if any.
            presenter.getUniverse(if (forceRefresh) StrategyType.ASYNC_OR_CACHE else StrategyType.CACHE_OR_ASYNC, mutableTopic.value!!, page)
        }

    private val mutableTopic: MutableStateFlow<TopicEntity?> = MutableStateFlow(null)
    val topic: StateFlow<TopicEntity?> = mutableTopic.asStateFlow()

    fun loadBlocks(loadNextPage: Boolean, forceRefresh: Boolean) {
        if (mutableTopic.value == null) return

        val currentState = _paginatedState.value
        // A request that arrives while a load is pending is dropped here rather than queued.
        if (currentState.loading) return

        when {
            // Loading restarts from page 1 when the caller asks for a refresh, when nothing has
            // loaded yet, or when a reload is forced. For example, loadNextPage = true on an idle
            // state still loads page 1.
            !loadNextPage || currentState.isIdle || forceRefresh -> {
                loadPage(1, forceRefresh)
            }

            // The next page is fetched only when the state reports one, and otherwise the call
            // does nothing.
            currentState.hasNext -> {
                loadMoreResults()
            }
        }
    }

    fun setTopic(topic: TopicEntity) {
        // When the ids match, the current list is kept instead of being reloaded.
        if (mutableTopic.value?.id == topic.id) return
        mutableTopic.update { topic }
        // Force new list load; loadPage cancels a load still running for the previous topic
        loadPage(1, true)
    }

    /**
     * Articles keep block order. A container adds each of its articles, an article block adds one,
     * and other blocks add none.
     */
    fun getFlattenedArticleList(): List<ArticleEntity> = _paginatedState.value.fullList.flatMap {
        when (it) {
            is UniverseBlockEntity.ArticlesContainer -> it.articles.map { block -> block.article }
            is UniverseBlockEntity.Article -> listOf(it.article)
            else -> emptyList()
        }
    }

    override fun trackView(forceTracking: Boolean) {
        // The view is sent when forced or not yet done, and only when both the tracking entity and
        // a topic exist.
        val (trackingDone, trackingEntity) = trackingData.value
        if (forceTracking || !trackingDone) {
            trackingEntity ?: return
            val currentTopic = mutableTopic.value ?: return
            TrackerManager.instance.trackTopicView(currentTopic, trackingEntity)
            trackingData.update { it.copy(first = true) }
        }
    }
}
