/*
 * Flow-builder step that sends the given preference list to the profile data source and emits that
 * call's result downstream.
 */
package app.topic

import com.midezo.kmm.data.ResultDTO
import com.midezo.kmm.logic.topic.TopicManager
import com.midezo.kmm.logic.topic.TopicPreferenceEntity
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ResultDTO.DataResultDTO>.editTopicPreferences(
    topicManager: TopicManager,
    preferences: ArrayList<TopicPreferenceEntity>,
) {
    val result = topicManager.profileDataSource.updateFavoriteTopics(preferences)
    // This is emitted only after the update call returns, so collectors see nothing until then.
    emit(result)
}
