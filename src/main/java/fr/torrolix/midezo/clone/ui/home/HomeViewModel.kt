/*
 * Holds home screen state as flows. loadTopics collects favorite topics from the presenter: each
 * successful list replaces topics, and each failure is re-emitted on error. selectTopic stores an
 * index exactly as given and never checks it against topics.
 */
package fr.torrolix.midezo.clone.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.presentation.topic.TopicPresenter
import fr.priralin.kmm.core.cache.strategy.StrategyType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {
    private val topicPresenter: TopicPresenter by lazy {
        TopicPresenter.instantiate()
    }

    private val mutableTopics = MutableStateFlow<List<TopicEntity>>(emptyList())
    val topics: StateFlow<List<TopicEntity>> = mutableTopics.asStateFlow()

    /**
     * With no replay, an error emitted while nothing collects is lost, so the UI must already be
     * collecting error when loadTopics runs.
     */
    private val mutableError = MutableSharedFlow<Throwable>()
    val error: SharedFlow<Throwable> = mutableError.asSharedFlow()

    /**
     * Starts at 0, even before any topic has loaded.
     */
    private val mutableSelectedTopicIndex = MutableStateFlow(0)
    val selectedTopicIndex: StateFlow<Int> = mutableSelectedTopicIndex.asStateFlow()

    fun loadTopics() {
        viewModelScope.launch {
            // Each call starts a new collector, so two calls leave two collections writing to
            // topics.
            topicPresenter
                .getFavoriteTopics(StrategyType.ASYNC_OR_CACHE)
                .onEachError { error -> viewModelScope.launch { mutableError.emit(error) } }
                .onEachSuccess { success -> mutableTopics.value = success.data }
                .collect()
        }
    }

    fun selectTopic(index: Int) {
        mutableSelectedTopicIndex.update { index }
    }
}
