/*
 * Loads the stories list through the cache layer under a fixed key, fetching with
 * FetchStoriesContinuation in the background. Each result is mapped by StoryResultMapper, then
 * successes go to StoryResultHandler and errors to StoryErrorHandler. The call suspends until the
 * whole result flow has been collected.
 */
package app.stories

import app.cache.strategy.CachePolicy
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.story.StoryEntity
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.map
import kotlinx.coroutines.flow.collect
import kotlinx.serialization.builtins.ListSerializer
import app.serializers.DispatchLambda
import mappers.StoryResultMapper
import storydata.FetchStoriesContinuation

internal suspend fun StoriesViewModel.getStories() {
    val storyManager = storyHolder.storyManager
    val request = CacheManager.newRequest("LPK_DATA_StoryManager.KEY_STORIES")
    request.source = FetchStoriesContinuation(storyManager, null)
    request.cachePolicy = CachePolicy.JUST_ASYNC
    // Cached stories stay valid for one day.
    request.ttl = 86400000L
    // The serializer must match the wrapped list type so cached entries can be written and read
    // back.
    request.setSerializer(ResultWrapper.DataResult.serializer(ListSerializer(StoryEntity.serializer())))
    // Nothing is fetched or delivered until collect() runs; the handlers are invoked from this
    // coroutine.
    request.build()
        .map(DispatchLambda(StoryResultMapper(storyManager, 1), 3))
        .onEachSuccess(StoryResultHandler(this, 0))
        .onEachError(StoryErrorHandler(this, 0))
        .collect()
}
