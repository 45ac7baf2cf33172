/*
 * Loads paginated universe blocks for a topic through the cache manager, with the data source as
 * the network backend, and reports whether new content exists. getUniverse builds one cache-aware
 * request keyed by topic. It maps network results through UniverseBlockMapper, turns an HTTP 304
 * into an empty page, and applies the caller's strategy only on the first page. fetchNewContent
 * chains two getUniverse calls: it reads the cached first page, then fetches a first page
 * conditioned on the cached date, and emits whether the result differs.
 */
package com.midezo.kmm.logic.universe

import com.midezo.kmm.Constants
import com.midezo.kmm.data.universe.UniverseDataSource
import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.mapResult
import fr.priralin.kmm.core.cache.strategy.StrategyType
import java.time.Instant
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.serialization.builtins.ListSerializer
import tracking.defaultTrackingEntity

internal class UniverseManager(
        private val cacheManager: CacheManager,
        private val universeDataSource: UniverseDataSource
) {

    companion object

    /**
     * Reads the cached first page, then asks the network for changes since its date.
     */
    fun fetchNewContent(topicId: String): ResultFlow<Boolean> = ResultFlow.toResultFlow(
            getUniverse(StrategyType.JUST_CACHE, topicId, Constants.PAGINATION_FIRST_PAGE, Constants.PAGINATION_DEFAULT_LIMIT)
                    .flatMapConcat { cached ->
                        val cachedResult = if (cached.isSuccess) cached.getOrThrow() else null
                        // The cached date is sent as lastModifiedSince; with no usable cache it is
                        // null and the request is unconditional.
                        getUniverse(StrategyType.JUST_ASYNC, topicId, Constants.PAGINATION_FIRST_PAGE, Constants.PAGINATION_DEFAULT_LIMIT, lastModifiedSince = cachedResult?.date)
                                .mapResult { result ->
                                    val notModified = cachedResult != null && result.data.isEmpty() && result.date == cachedResult.date
                                    // True unless the page is empty and dated exactly as the
                                    // cache, or its data equals the cached data; e.g. a 304 reply
                                    // yields empty data dated with the cached date, so this gives
                                    // false.
                                    !notModified && result.data != cachedResult?.data
                                }
                    },
            StrategyType.JUST_ASYNC
    )

    fun getUniverse(
            strategyType: StrategyType,
            topicId: String,
            page: Int,
            limit: Int,
            lastModifiedSince: Instant? = null
    ): ResultFlow<ResultWrapper.PaginatedResult<List<UniverseBlockEntity>>> {

        // The key holds only topicId, so page and limit do not separate cache entries.
        val cacheKey = "LPK_DATA_UniverseManager.KEY_UNIVERSE.$topicId"
        // The synthetic 304 page carries the requested date, or the current time when none was
        // given.
        val date = lastModifiedSince ?: Instant.now()
        return cacheManager.from<ResultWrapper.PaginatedResult<List<UniverseBlockEntity>>>(key = cacheKey)
            .withAsync {
                try {
                    universeDataSource.fetchUniverseBlocks(
                            viewId = topicId,
                            page = page,
                            limit = limit,
                            lastUpdated = lastModifiedSince
                    ).mapData(page, UniverseBlockMapper)
                } catch (throwable: RedirectResponseException) {
                    // Handle 304
                    if (throwable.response.status == HttpStatusCode.NotModified) {
                        ResultWrapper.PaginatedResult(
                                page = Constants.PAGINATION_FIRST_PAGE,
                                itemsPerPage = Constants.PAGINATION_DEFAULT_LIMIT,
                                date = date,
                                tracking = defaultTrackingEntity(),
                                totalItems = 0,
                                targeting = emptyMap(),
                                data = emptyList()
                        )
                    } else {
                        throw throwable
                    }
                }
            }
            .withStrategy(strategyTypeOverride = if (page == Constants.PAGINATION_FIRST_PAGE) {
                // Only the first page uses the caller's strategy; every other page is forced to
                // NO_CACHE.
                strategyType
            } else {
                StrategyType.NO_CACHE
            })
            .withSerializer(ResultWrapper.PaginatedResult.serializer(ListSerializer(UniverseBlockEntity.serializer())))
            .withTtl(86400000)
            .withExpiredCache(false)
            .executeCacheAware()
    }
}
