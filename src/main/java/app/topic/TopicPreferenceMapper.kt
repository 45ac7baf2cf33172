/*
 * Keeps the preferences that are favorites or whose topic is MAIN, then returns just their topics.
 * For example, a non-favorite MAIN topic stays and a non-favorite other topic is dropped.
 */
package app.topic

import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.topic.TopicPreferenceEntity

class TopicPreferenceMapper : (List<TopicPreferenceEntity>)->List<TopicEntity> {
    override fun invoke(list: List<TopicPreferenceEntity>): List<TopicEntity> {
        return list
            .filter { it.favorite || it.topic.type == TopicEntity.Type.MAIN }
            .map   { it.topic }
    }
}
