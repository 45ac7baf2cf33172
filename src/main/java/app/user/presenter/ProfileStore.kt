package app.user.presenter

import com.midezo.kmm.logic.topic.TopicManager
import com.midezo.kmm.logic.user.ProfileManager
import initializers.LazyInitializer

/**
 * Both managers are public, so callers may use them directly.
 */
class ProfileStore(val profileManager: ProfileManager, val topicManager: TopicManager) {
    init {
        // The lazy value is created but never read.
        lazy(LazyInitializer(1))
    }
}
