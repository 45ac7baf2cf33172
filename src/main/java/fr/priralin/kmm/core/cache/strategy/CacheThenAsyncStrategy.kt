package fr.priralin.kmm.core.cache.strategy

import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.CacheStrategy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.KSerializer

/**
 * Strategy that always invoke the cache block and the async block.
 *
 * It retrieve the cached value from cache first and then executes the [asyncBlock]
 * in order to refresh the data.
 */
public class CacheThenAsyncStrategy(
    cacheManager: CacheManager,
) : CacheStrategy(cacheManager) {

    override fun <T> applyCacheAwareStrategy(
        asyncBlock: suspend () -> T,
        key: String,
        serializer: KSerializer<T>,
        ttlValue: Long?,
        keepExpiredCache: Boolean,
    ): Flow<CachableResultWrapper<T>> = flow {
        // A failed cache read is still emitted rather than skipped.
        emit(
            invokeCache(
                key = key,
                serializer = serializer,
                keepExpiredCache = keepExpiredCache,
                ttlValue = ttlValue,
            )
        )

        // Runs whether the cache read succeeded or failed, so collectors get two values, cache
        // first, then async.
        emit(
            invokeAsync(
                asyncBlock = asyncBlock,
                key = key,
                serializer = serializer,
            )
        )
    }
}
