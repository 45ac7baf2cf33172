/*
 * Asks the topic manager for topic preferences using the JUST_CACHE cache policy.
 */
package app.topic

import app.cache.strategy.CachePolicy
import com.midezo.kmm.logic.topic.TopicManager

suspend fun editCache(topicManager: TopicManager, result: Boolean) =
    topicManager.getTopicPreferences(policy = CachePolicy.JUST_CACHE)
