/*
 * Replaces the cached topic preferences with the given favorite updates and then emits true. It
 * reads the cached list, resolves each update's topic id against it, and writes the rebuilt list
 * back under the same key.
 */
package com.midezo.kmm.logic.topic

import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CacheManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer

internal class EditTopicPreferencesCollector(
  private val topicManager: TopicManager,
  private val updates: List<Pair<String, Boolean>>,
) {
  suspend operator fun invoke(collector: FlowCollector<Boolean>) {
    val cacheManager: CacheManager = topicManager.cacheManager
    val result = cacheManager.getCached(
      "LPK_DATA_TopicManager.KEY_TOPIC_PREFS",
      ResultWrapper.DataResult.serializer(ListSerializer(TopicPreferenceEntity.serializer())),
      true,
      null,
    )

    val topics = result.data.map { it.topic }
    // Each update is matched to its cached topic by id; a missing topic throws
    val topicPrefs = updates.map { updatedTopic ->
      val topic = topics.first { it.id == updatedTopic.first }
      TopicPreferenceEntity(topic, updatedTopic.second)
    }

    // The new list holds only the topics named in updates, in their order; cached entries not
    // named are dropped.
    val updatedCache = result.map { topicPrefs }
    cacheManager.put(
      "LPK_DATA_TopicManager.KEY_TOPIC_PREFS",
      updatedCache,
      ResultWrapper.DataResult.serializer(ListSerializer(TopicPreferenceEntity.serializer())),
    )

    // Reached only after put returns.
    collector.emit(true)
  }
}
