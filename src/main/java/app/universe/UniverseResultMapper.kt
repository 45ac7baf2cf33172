/*
 * Post-processes paginated universe blocks: when mode is 1 and the topic is a locale, a CityTitle
 * block built from the topic's name and the topic itself is added at the end, and any other mode
 * or topic type returns the same result object.
 */
package app.universe

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity

internal class UniverseResultMapper(
    private val mode: Int,
    private val topic: TopicEntity,
) : (ResultWrapper.PaginatedResult<List<UniverseBlockEntity>>) -> ResultWrapper.PaginatedResult<List<UniverseBlockEntity>> {
    override fun invoke(result: ResultWrapper.PaginatedResult<List<UniverseBlockEntity>>): ResultWrapper.PaginatedResult<List<UniverseBlockEntity>> {
        if (mode == 1) {
            // Locale topics get a city title block appended to their blocks.
            if (topic.type == TopicEntity.Type.LOCALE) {
                val block: Collection<UniverseBlockEntity> = listOf(UniverseBlockEntity.CityTitle(topic.name, topic))
                // copy keeps the other paginated fields and replaces only data.
                return result.copy(
                    data = result.data + block,
                )
            }
        }
        return result
    }
}
