/*
 * Loads favorite topics from the data source and converts them with TopicParser.
 */
package app.topic

import com.midezo.kmm.logic.topic.TopicManager

suspend fun fetchTopicPreferences(
    topicManager: TopicManager,
) = topicManager.topicDataSource.favorites().mapData(TopicParser())
