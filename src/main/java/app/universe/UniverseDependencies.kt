package app.universe

import com.midezo.kmm.logic.topic.TopicManager
import com.midezo.kmm.logic.universe.UniverseManager
import com.midezo.kmm.logic.user.ProfileManager
import initializers.LazyInitializer

internal class UniverseDependencies(
    val universeManager: UniverseManager,
    val topicManager: TopicManager,
    val profileManager: ProfileManager,
) {
    /**
     * The Lazy is discarded, so constructing this class never invokes the LazyInitializer.
     */
    init {
        // Creates a lazy holder whose value is not read here.
        lazy(LazyInitializer(2))
    }
}
