/*
 * Passes the read-stories collection with the article's story id appended to k_2.e, then emits the
 * article, converted with toEntity, as a data result to the collector. The write step runs first,
 * so the collector sees the result only after the updated list has been handed over; if the write
 * throws, nothing is emitted.
 */
package app.story2

import app.flow.FlowCollector
import app.primitives.StringSerializer
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.story.StoryEntity
import com.midezo.kmm.logic.story.StoryManager
import kotlin.jvm.internal.k_2

class MarkStoryAsReadContinuation(
    private val manager: StoryManager,
    private val article: StoryEntity.Article
) {
    suspend operator fun invoke(collector: FlowCollector<ResultWrapper.DataResult<StoryEntity>>) {
        // Collection.plus builds a new List, so an id already present is appended a second time
        // rather than skipped.
        @Suppress("UNCHECKED_CAST")
        (k_2.b(manager.preferenceStorage, "LPK_DATA_StoryManager.KEY_READ_STORIES", StringSerializer) as Collection<String>).let { currentList ->
            // Add story to the read stories kept in storage.
            k_2.e(
                manager.preferenceStorage,
                "LPK_DATA_StoryManager.KEY_READ_STORIES",
                currentList.plus(article.storyId),
                StringSerializer
            )
        }

        // Return result as story was updated with new value !
        collector.emit(ResultWrapper.DataResult.create(article.toEntity()))
    }
}
