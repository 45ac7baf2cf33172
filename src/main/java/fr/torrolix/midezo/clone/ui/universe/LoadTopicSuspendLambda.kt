/*
 * Loads one topic through a cache request and stores the data of each result in the view model's
 * topicState. Errors passed to onEachError, throwables rethrown by getOrThrow and errors raised
 * upstream all go to errorEvents instead of reaching the caller. Because collect suspends until
 * the flow completes, this function returns only when the request's flow ends.
 */
package fr.torrolix.midezo.clone.ui.universe

import androidx.lifecycle.viewModelScope
import app.cache.strategy.CachePolicy
import app.topic.GetTopicCoroutine
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.topic.TopicEntity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

suspend fun loadTopic(
    viewModel: UniverseActivity.UniverseViewModel,
    topicId: String
) {
    val settings = viewModel.settings.value
    val manager = settings.topicManager
    // The key embeds topicId, so each topic gets its own cache entry.
    val request = manager.cache.newRequest("LPK_DATA_TopicManager.KEY_TOPIC.$topicId")
    request.block = GetTopicCoroutine(manager, topicId, null)
    request.strategy = CachePolicy.CACHE_OR_ASYNC
    // 7 days in milliseconds
    request.ttl = 604800000L
    request.force = true
    request.serializer(ResultWrapper.DataResult.serializer(TopicEntity.serializer()))
    request.build().onEachError { viewModel.viewModelScope.launch { viewModel.errorEvents.emit(it) } }.onEach { result ->
        viewModel.topicState.update {
            // getOrThrow rethrows a Failure's throwable; the catch below sends it to errorEvents
            // instead of letting it reach the caller.
            result.getOrThrow().data
        }
    }.catch { e ->
        viewModel.errorEvents.emit(e)
    }.collect()
}
