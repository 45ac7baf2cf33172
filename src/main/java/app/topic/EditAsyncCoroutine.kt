/*
 * Asks the topic manager for topic preferences with the JUST_ASYNC cache policy and returns
 * whatever that call yields.
 */
package app.topic

import app.cache.strategy.CachePolicy
import com.midezo.kmm.data.ResultDTO
import com.midezo.kmm.logic.topic.TopicManager

suspend fun editAsync(topicManager: TopicManager, result: ResultDTO.DataResultDTO) =
    topicManager.getTopicPreferences(policy = CachePolicy.JUST_ASYNC)
