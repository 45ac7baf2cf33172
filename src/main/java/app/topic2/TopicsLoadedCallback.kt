/*
 * Success handler for the topic preferences fetch: it replaces the view model's favoritesState
 * with the returned topics, grouped by groupByVisibility.
 */
package app.topic2

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.topic.TopicPreferenceEntity
import kotlinx.coroutines.flow.update

class TopicsLoadedCallback(private val viewModel: TopicViewModel) : (ResultWrapper.DataResult<List<TopicPreferenceEntity>>) -> Unit {
  override fun invoke(result: ResultWrapper.DataResult<List<TopicPreferenceEntity>>) {
    val topics = result.data
    viewModel.favoritesState.update { viewModel.groupByVisibility(topics) }
  }
}
