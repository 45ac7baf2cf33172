package fr.priralin.kmm.core.cache.strategy

import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.CacheStrategy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.KSerializer

/**
 * Strategy that invoke either the async block or the cache block when the async block fails.
 *
 * It executes the [asyncBlock] first and if it fails, it will try to get value from cache.
 */
public class AsyncOrCacheStrategy(
    cacheManager: CacheManager,
) : CacheStrategy(cacheManager) {
    override fun <T> applyCacheAwareStrategy(
        asyncBlock: suspend () -> T,
        key: String,
        serializer: KSerializer<T>,
        ttlValue: Long?,
        keepExpiredCache: Boolean,
    ): Flow<CachableResultWrapper<T>> = flow {
        val result: CachableResultWrapper<T> = invokeAsync(
            asyncBlock = asyncBlock,
            key = key,
            serializer = serializer,
        )

        // The async result is emitted even when it failed, so collectors see the failure before
        // any cached fallback.
        emit(result)

        // Cache is read only after a failed async call; on success the flow ends with one
        // emission.
        if (result.isFailure) {
            emit(
                invokeCache(
                    key = key,
                    serializer = serializer,
                    keepExpiredCache = keepExpiredCache,
                    ttlValue = ttlValue,
                )
            )
        }
    }
}
