package fr.priralin.kmm.core.cache

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import app.cache.strategy.AsyncOrCacheStrategy
import app.cache.strategy.CacheOrAsyncStrategy
import app.cache.strategy.CacheThenAsyncStrategy
import app.cache.strategy.JustAsyncStrategy
import app.cache.strategy.JustCacheStrategy
import app.cache.strategy.NoCacheStrategy

abstract class CacheStrategy(
    protected val cache: CacheManager
) {
    abstract fun <T> flow(
        block: suspend () -> T,
        key: String,
        serializer: KSerializer<T>,
        ttl: Long? = null,
        force: Boolean = false
    ): Flow<CachableResultWrapper<T>>

    /**
     * Any exception from block or from put yields a Failure. Under AsyncOrCacheStrategy both
     * outcomes allow asking again; under CacheOrAsyncStrategy only a success does.
     */
    protected suspend fun <T> fetchAndCache(
        block: suspend () -> T,
        key: String,
        serializer: KSerializer<T>,
    ) = kotlin.runCatching { block().also { cache.put(key, it, serializer) } }
        .fold({
            CachableResultWrapper.Success(
                data = it,
                isCacheData = false,
                canReAskForData = this.isAllowed(true, false)
            )
        }, {
            CachableResultWrapper.Failure(
                isCacheData = false,
                canReAskForData = this.isAllowed(false, false),
                throwable = it
            )
        })

    /**
     * Missing, invalid and outdated entries all yield a Failure marked as cache data. Under
     * CacheThenAsyncStrategy neither outcome allows asking again.
     */
    protected suspend fun <T> fromCache(
        key: String,
        serializer: KSerializer<T>,
        force: Boolean = false,
        ttl: Long? = null,
    ) = kotlin.runCatching { cache.getCached(key, serializer, force, ttl) }
        .fold({
            CachableResultWrapper.Success(
                data = it,
                isCacheData = true,
                canReAskForData = this.isAllowed(true, true)
            )
        }, {
            CachableResultWrapper.Failure(
                isCacheData = true,
                canReAskForData = this.isAllowed(false, true),
                throwable = it
            )
        })


    // Whether the caller may ask for the data again, given where this result came from
    private fun isAllowed(isAsyncData: Boolean, isCacheData: Boolean) = when (this) {
        is NoCacheStrategy, is JustAsyncStrategy, is JustCacheStrategy -> true
        is AsyncOrCacheStrategy -> isAsyncData || !isCacheData
        is CacheThenAsyncStrategy -> !isCacheData
        is CacheOrAsyncStrategy -> isAsyncData || isCacheData
        else -> error("Unsupported cache strategy: $this")
    }
}
