/*
 * Fetches one topic by id and converts it with TopicMapper.
 */
package app.topic

import com.midezo.kmm.logic.topic.TopicManager

suspend fun getTopic(
    topicManager: TopicManager,
    id: String
) = topicManager.topicDataSource.getTopic(id).mapData(TopicMapper())
