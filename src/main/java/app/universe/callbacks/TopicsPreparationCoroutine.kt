/*
 * For a UniverseFragment, collects the home view model's topic list flow and, on each emission,
 * selects the topic at the fragment's spanCount position. prepare stays suspended for as long as
 * that flow keeps emitting.
 */
package app.universe.callbacks

import app.home.HomeViewModel
import com.midezo.kmm.logic.topic.TopicEntity
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment
import kotlinx.coroutines.flow.FlowCollector

class TopicsPreparationCoroutine(private val fragment: UniverseFragment) {
    // UniverseFragment.prepareFromIndex coroutine
    suspend fun prepare() {
        // The cast throws if cityViewModel holds any other type.
        val value = fragment.cityViewModel.value as HomeViewModel
        val collector = TopicsUpdateCollector(fragment)
        value.profileFlow.flow.collect(collector)
    }

    // UniverseFragment.onTopicsUpdate: selects the topic at the fragment's index
    private class TopicsUpdateCollector(private val fragment: UniverseFragment) : FlowCollector<List<TopicEntity>> {
        override suspend fun emit(value: List<TopicEntity>) {
            val topics = value
            // Example: spanCount 2 with four topics selects topics[2], while spanCount -1, an
            // empty list, or spanCount 4 with four topics does nothing; getOrNull also rejects
            // other negative values.
            if (!topics.isEmpty() && fragment.spanCount != -1 && fragment.spanCount <= topics.lastIndex) {
                val topic = topics.getOrNull(fragment.spanCount)
                if (topic != null) {
                    fragment.universeViewModel.selectTopic(topic)
                }
            }
        }
    }
}
