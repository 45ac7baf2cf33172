/*
 * Paginated view model for the universe screen. It holds the selected topic, supplies
 * UniverseBlockFetcher as its page loader, and decides whether a request reloads page 1, loads the
 * next page or does nothing. Selecting a different topic forces a reload of page 1, and a topic
 * view is tracked once unless forced.
 */
package app.universe.callbacks

import analytics.TrackerManager
import app.di.AppDependencies
import app.pagination.PaginatedViewModel
import app.universe.UniverseDependencies
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import util.asReadOnly

class UniverseBlockViewModel : PaginatedViewModel<UniverseBlockEntity>() {

    val universeRepository = UniverseDependencies(
            universeManager = AppDependencies.universeManager,
            topicManager = AppDependencies.topic,
            profileManager = AppDependencies.user
    )
    /**
     * Null until selectTopic runs, and the fetcher throws while it is null.
     */
    val topicState = MutableStateFlow<TopicEntity?>(null)
    val topicFlow = topicState.asReadOnly()

    override fun createPageLoader(): Function2<Int, Boolean, ResultFlow<ResultWrapper.PaginatedResult<List<UniverseBlockEntity>>>> = UniverseBlockFetcher(this)

    fun requestBlocks(reload: Boolean, force: Boolean) {
        if (topicState.value == null) {
            return
        }
        // The missing-topic, in-flight and empty-reload checks all return before anything loads.
        val currentState = stateFlow.value
        if (currentState.loading) {
            return
        }
        if (reload && currentState.fullList.isEmpty()) {
            return
        }
        // Example: reload false loads page 1. Reload true on a set, non-empty state loads the next
        // page when hasNext is true and otherwise does nothing. Force reloads page 1 once the
        // earlier checks pass.
        if (!reload || currentState.isUnset || force) {
            loadPage(1, force)
        } else if (currentState.hasNext) {
            loadNextPage()
        }
    }

    fun selectTopic(topic: TopicEntity) {
        // A topic with the same id causes no reload, even if its other fields differ.
        if (this.topicState.value?.id == topic.id) {
            return
        }
        this.topicState.getAndUpdate { topic }
        loadPage(1, true)
    }

    fun trackTopicView(force: Boolean) {
        val trackingStateValue = trackingState.value
        val viewedState = trackingStateValue.first
        // A first value of null or false counts as not yet viewed.
        if (viewedState == true && !force) {
            // already viewed, skip tracking.
            return
        }
        val tracking = trackingStateValue.second ?: return
        val topic = this.topicState.value
        if (topic == null) {
            // no data, skip
            return
        }
        TrackerManager.instance.trackTopic(topic, tracking)
        // The flag is set only after tracking succeeds, so a missing tracking value or topic
        // leaves a later call free to try again.
        trackingState.getAndUpdate { it.copy(first = true) }
    }
}
