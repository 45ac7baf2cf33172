package fr.priralin.kmm.core.cache.strategy

import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.CacheStrategy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.KSerializer

/**
 * Strategy that invoke either the async block or the cache block when the cache fails.
 *
 * It retrieve the cached value from cache first and if it fails, it executes the [asyncBlock] to
 * retrieve the data.
 */
public class CacheOrAsyncStrategy(
    cacheManager: CacheManager,
) : CacheStrategy(cacheManager) {
    override fun <T> applyCacheAwareStrategy(
        asyncBlock: suspend () -> T,
        key: String,
        serializer: KSerializer<T>,
        ttlValue: Long?,
        keepExpiredCache: Boolean,
    ): Flow<CachableResultWrapper<T>> = flow {
        val result = invokeCache(
            key = key,
            serializer = serializer,
            keepExpiredCache = keepExpiredCache,
            ttlValue = ttlValue,
        )

        // The cache result is emitted even on a miss or failure, so collectors must handle a
        // failed first value.
        emit(result)

        // Async runs only when the cache read failed; a cache hit ends the flow after one
        // emission.
        if (result.isFailure) {
            emit(
                invokeAsync(
                    asyncBlock = asyncBlock,
                    key = key,
                    serializer = serializer,
                )
            )
        }
    }
}
