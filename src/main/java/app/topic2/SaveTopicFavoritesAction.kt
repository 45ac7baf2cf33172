/*
 * Saves the favorite flag of every topic and then regroups the view model's state from what the
 * save returns. It flattens favoritesState into topic-id and favorite pairs, builds an edit flow
 * that runs either asynchronously or against the cache only, and collects it, sending errors to
 * TopicPreferenceCallback and successes back into favoritesState through groupByVisibility.
 */
package app.topic2

import app.article.tasks.TopicPreferenceCallback
import app.cache.strategy.CachePolicy
import app.topic.EditAsyncCoroutine
import app.topic.EditCacheCoroutine
import app.topic.EditTopicPreferencesCoroutine
import com.midezo.kmm.logic.topic.EditTopicPreferencesCollector
import com.midezo.kmm.logic.topic.TopicPreferenceEntity
import com.midezo.kmm.presentation.KeyBoolean
import flows.CoroutineRunner
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update

class SaveTopicFavoritesAction(private val viewModel: TopicViewModel) {
    suspend operator fun invoke() {
        with(viewModel.preferences) {
            // Both groups are flattened, so every known topic is sent, not just changed ones;
            // KeyBoolean only serves to pair an id with its favorite flag.
            val preferences = viewModel.favoritesState.value.values.flatten()
                .map { KeyBoolean(it.topic.id, it.favorite) }
                .map { it.key to it.value }
            // A stored user id selects the async policy, otherwise only the cache is used.
            val resultFlow = if (topicManager.userRepository.settings.getStringOrNull("KEY_USER_ID") != null) {
                val editFlow = flow(EditTopicPreferencesCoroutine(topicManager, preferences, null))
                ResultFlow(
                    CoroutineRunner.startWith(EditAsyncCoroutine(topicManager, null), editFlow),
                    CachePolicy.JUST_ASYNC,
                )
            } else {
                val editFlow = flow(EditTopicPreferencesCollector(topicManager, preferences, null))
                ResultFlow(
                    CoroutineRunner.startWith(EditCacheCoroutine(topicManager, null), editFlow),
                    CachePolicy.JUST_CACHE,
                )
            }
            val observedFlow = resultFlow
                .onEachError(TopicPreferenceCallback(1))
                .onEachSuccess { result ->
                    viewModel.favoritesState.update {
                        // The cast assumes the success data is a list of TopicPreferenceEntity.
                        viewModel.groupByVisibility(result.data as List<TopicPreferenceEntity>)
                    }
                }
            CoroutineRunner.collect(observedFlow)
        }
    }
}
