package fr.torrolix.midezo.clone.data

import com.midezo.kmm.di.DI
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.topic.TopicManager
import kotlinx.coroutines.flow.first

/**
 * The user's content settings, read through the topic manager.
 */
class UserSettings(private val topicManager: TopicManager = DI.provideTopicManager()) {

    /**
     * The topic of this id: the cached one when fresh, else the server's. Throws the request's
     * error when neither is had.
     */
    suspend fun fetchTopic(topicId: String): TopicEntity =
        topicManager.getTopic(topicId).first { it.isSuccess || it.lastResultExpected }.getOrThrow().data
}
