/*
 * Builds the paged data stream for the view model's current topic. A cache request fetches one
 * page of universe blocks, its result is mapped, and it is combined with the cached user profile.
 * Only the first page follows the policy chosen by the caller, and later pages skip the cache. The
 * returned ResultFlow carries that policy together with the combined flow.
 */
package app.universe.callbacks

import app.cache.strategy.CachePolicy
import app.universe.UniverseCacheFlow
import app.universe.UniverseErrorContinuation
import app.universe.UniverseProfileContinuation
import app.universe.UniverseResultMapper
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.mapResult
import java.time.Clock
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.serialization.builtins.ListSerializer
import universe.UniversePageFetch

class UniverseBlockFetcher(private val viewModel: UniverseBlockViewModel) : Function2<Int, Boolean, ResultFlow<ResultWrapper.PaginatedResult<List<UniverseBlockEntity>>>> {
    override fun invoke(p1: Int, p2: Boolean): ResultFlow<ResultWrapper.PaginatedResult<List<UniverseBlockEntity>>> {
        val page = p1
        val isAsync = p2
        val value = viewModel.topicState.value
        // A page requested before any topic is set throws; requestBlocks returns early instead,
        // and selectTopic sets the topic before loading.
        if (value == null) {
            throw IllegalStateException("Topic is null")
        } else {
            // p2 true picks ASYNC_OR_CACHE and false picks CACHE_OR_ASYNC; this policy is also
            // attached to the returned ResultFlow.
            val policy = if (isAsync) CachePolicy.ASYNC_OR_CACHE else CachePolicy.CACHE_OR_ASYNC
            val repository = viewModel.universeRepository
            val universeManager = repository.universeManager
            // The key holds the topic id but not the page number, so each topic has one cache
            // entry.
            val request = CacheManager.newRequest("LPK_DATA_UniverseManager.KEY_UNIVERSE." + value.id)
            val now = Clock.systemUTC().instant()
            val type = ResultWrapper.PaginatedResult.serializer(ListSerializer(UniverseBlockEntity.serializer()))
            // Each request asks for page p1 with a page size of 20, stamped with the current UTC
            // instant.
            request.block = UniversePageFetch(now, null,
                    universeManager, value.id, page, 20, null)
            // Example: page 1 uses the chosen policy, while page 2 uses NO_CACHE, so only the
            // first page can come from the topic's cache entry.
            request.strategyType = if (page == 1) policy else CachePolicy.NO_CACHE
            request.setSerializer(type)
            // 86400000 ms is 24 hours, and force false lets a valid entry be reused.
            request.ttl = 86400000L
            request.force = false
            val it = mapResult(request.build(),
                    UniverseResultMapper(page, value))
            val justCache = CachePolicy.JUST_CACHE
            // The profile is read with JUST_CACHE only.
            val userProfileFlow = repository.profileManager.getProfile(justCache)
            // combine emits when either the mapped page or the profile flow emits, using the
            // latest value of each; catch intercepts profile flow errors before they reach
            // combine.
            return ResultFlow(combine(it,
                    UniverseCacheFlow(userProfileFlow).catch(UniverseErrorContinuation(3, null)),
                    UniverseProfileContinuation(3, null)), policy)
        }
    }
}
