package fr.priralin.kmm.core.cache

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import fr.priralin.kmm.core.cache.strategy.AsyncOrCacheStrategy
import fr.priralin.kmm.core.cache.strategy.CacheOrAsyncStrategy
import fr.priralin.kmm.core.cache.strategy.CacheThenAsyncStrategy
import app.cache.strategy.JustAsyncStrategy
import app.cache.strategy.JustCacheStrategy
import app.cache.strategy.NoCacheStrategy

abstract class CacheStrategy(
    protected val cache: CacheManager
) {
    abstract fun <T> applyCacheAwareStrategy(
        asyncBlock: suspend () -> T,
        key: String,
        serializer: KSerializer<T>,
        ttlValue: Long? = null,
        keepExpiredCache: Boolean = false
    ): Flow<CachableResultWrapper<T>>

    /**
     * Any exception from block or from put yields a Failure. Under AsyncOrCacheStrategy only a
     * success is the last result (a failure is followed by the cache); under CacheOrAsyncStrategy
     * both are.
     */
    protected suspend fun <T> invokeAsync(
        asyncBlock: suspend () -> T,
        key: String,
        serializer: KSerializer<T>,
    ) = kotlin.runCatching { asyncBlock().also { cache.put(key, it, serializer) } }
        .fold({
            CachableResultWrapper.Success(
                data = it,
                fromCache = false,
                lastResultExpected = this.isAllowed(true, false)
            )
        }, {
            CachableResultWrapper.Failure(
                fromCache = false,
                lastResultExpected = this.isAllowed(false, false),
                throwable = it
            )
        })

    /**
     * Missing, invalid and outdated entries all yield a Failure marked as cache data. Under
     * CacheThenAsyncStrategy neither outcome is the last result.
     */
    protected suspend fun <T> invokeCache(
        key: String,
        serializer: KSerializer<T>,
        keepExpiredCache: Boolean = false,
        ttlValue: Long? = null,
    ) = kotlin.runCatching { cache.getCached(key, serializer, keepExpiredCache, ttlValue) }
        .fold({
            CachableResultWrapper.Success(
                data = it,
                fromCache = true,
                lastResultExpected = this.isAllowed(true, true)
            )
        }, {
            CachableResultWrapper.Failure(
                fromCache = true,
                lastResultExpected = this.isAllowed(false, true),
                throwable = it
            )
        })


    // Whether this result is the last one the strategy gives, given its outcome and where it came from
    private fun isAllowed(isSuccess: Boolean, isCacheData: Boolean) = when (this) {
        is NoCacheStrategy, is JustAsyncStrategy, is JustCacheStrategy -> true
        is AsyncOrCacheStrategy -> isSuccess || isCacheData
        is CacheThenAsyncStrategy -> !isCacheData
        is CacheOrAsyncStrategy -> isSuccess || !isCacheData
        else -> error("Unsupported cache strategy: $this")
    }
}
