/*
 * Starts, in viewModelScope, a fetch of topic preferences under the JUST_ASYNC cache policy.
 * Errors are logged and each success is handed to TopicsLoadedCallback.
 */
package app.topic2

import androidx.lifecycle.viewModelScope
import app.cache.strategy.CachePolicy
import kotlinx.coroutines.launch
import runner.CoroutineRunner
import timber.log.Timber

fun TopicViewModel.loadTopicPreferences() {
  viewModelScope.launch {
    val cachePolicy = CachePolicy.JUST_ASYNC
    CoroutineRunner.collect(
      preferences.topicManager
        .getTopicPreferences(cachePolicy)
        .onEachError { Timber.e(it.msg) }
        .onEachSuccess(TopicsLoadedCallback(this@loadTopicPreferences))
    )
  }
}
