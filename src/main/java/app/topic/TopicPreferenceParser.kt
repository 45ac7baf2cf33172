package app.topic

import app.log.Logger
import app.provider.Provider
import serial.SerializableType
import com.midezo.kmm.logic.topic.TopicPreferenceEntity

class TopicPreferenceParser : (List<Provider>?)->List<SerializableType<TopicPreferenceEntity>> {
    override fun invoke(list: List<Provider>?): List<SerializableType<TopicPreferenceEntity>> {
        // A null list, or one where every entry fails, yields an empty list; each failing entry is
        // logged and skipped.
        return (list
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
    }
}
