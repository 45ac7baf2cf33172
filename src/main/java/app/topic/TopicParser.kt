/*
 * Turns a list of providers into serializable topic-preference entries, and throws when nothing
 * usable comes out.
 */
package app.topic

import app.errors.MissingResultException
import app.log.Logger
import app.provider.Provider
import serial.SerializableType
import com.midezo.kmm.logic.topic.TopicPreferenceEntity

class TopicParser : (List<Provider>?)->List<SerializableType<TopicPreferenceEntity>> {
    override fun invoke(list: List<Provider>?): List<SerializableType<TopicPreferenceEntity>> {
        // A null list is read as empty. Each provider whose getSerializable() throws is logged and
        // dropped. For example, if two of three providers fail, the result has one entry.
        val topicParser: List<SerializableType<TopicPreferenceEntity>> = (list
            ?.let { it.asSequence() } ?: emptySequence())
            .mapNotNull {
                try {
                    it.getSerializable()
                } catch (e: Throwable) {
                    Logger.d("Fail to parse ${TopicPreferenceEntity::class.java.kotlin.qualifiedName} (skipped)", e)
                    null
                }
            }
            .toList()

        // An empty result is an error here. This covers a null list, an empty list and a list
        // where every provider failed.
        if (topicParser.isEmpty()) {
            throw MissingResultException("topic preferences")
        }

        return topicParser
    }
}
