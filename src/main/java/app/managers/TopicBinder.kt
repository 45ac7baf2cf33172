/*
 * Holds the given TopicManager; construction also wraps a TopicProvider in lazy.
 */
package app.managers

import app.di.TopicProvider
import com.midezo.kmm.logic.topic.TopicManager

class TopicBinder(val topicManager: TopicManager) {

    init {
        lazy(TopicProvider(3))
    }
}
