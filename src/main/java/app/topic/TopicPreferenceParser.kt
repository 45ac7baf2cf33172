/*
 * Converts preference DTOs into entities. Null lists, null elements and DTOs whose get() throws
 * are dropped, and failures are logged.
 */
package app.topic

import app.logging.AppLogger
import com.midezo.kmm.data.topic.TopicPreferenceDTO
import com.midezo.kmm.logic.topic.TopicPreferenceEntity

class TopicPreferenceParser : (List<TopicPreferenceDTO?>?)->List<TopicPreferenceEntity> {
    override fun invoke(list: List<TopicPreferenceDTO?>?): List<TopicPreferenceEntity> {
        // Unlike TopicParser, this returns an empty list instead of throwing when nothing
        // survives.
        return (list
            ?.let { it.asSequence() } ?: emptySequence())
            .mapNotNull {
                try {
                    it?.get()
                } catch (e: Throwable) {
                    AppLogger.d("Fail to parse ${TopicPreferenceEntity::class.qualifiedName} (skipped)", e)
                    null
                }
            }
            .toList()
    }
}
