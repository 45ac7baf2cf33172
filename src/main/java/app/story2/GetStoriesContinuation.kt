/*
 * Fetches stories from the manager's data source and maps them with StoryParseLambda(2), then
 * returns that mapped result unchanged after trimming the read-stories list to match it.
 */
package app.story2

import app.primitives.StringSerializer
import app.serializers.StoryParseLambda
import com.midezo.kmm.logic.story.StoryManager
import kotlin.jvm.internal.k_2

class GetStoriesContinuation(private val manager: StoryManager) {

    suspend operator fun invoke() = manager.storyDataSource.getStories().mapData(StoryParseLambda(2))
        .also {
            // Keeps only strings from k_2.b's result that equal an id in the fetched data, e.g.
            // [a, b] against fetched [b, c] keeps [b], then passes them to k_2.e under the same
            // key.
            @Suppress("UNCHECKED_CAST") val keepList =
                (k_2.b(manager.preferenceStorage, "LPK_DATA_StoryManager.KEY_READ_STORIES", StringSerializer) as Iterable<String>)
                    .filter { item ->
                        it.data.map { storyItem ->
                            storyItem.id
                        }.contains(item)
                    }
            k_2.e(manager.preferenceStorage, "LPK_DATA_StoryManager.KEY_READ_STORIES", keepList, StringSerializer)
        }
}
