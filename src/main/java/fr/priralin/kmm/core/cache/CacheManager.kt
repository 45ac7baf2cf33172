/*
 * CacheManager keeps values as JSON files in the storage directory, each wrapped with its write
 * time and named by a key prefixed with the current user id, and reads them back with an optional
 * age check. Read failures come back as CacheException subtypes instead of nulls. CacheRequest is
 * a builder that gathers a serializer, an async block, a ttl, a force flag and a strategy type.
 * Its build step picks the matching strategy from CoreModule.instance and wraps that strategy's
 * flow in a ResultFlow, so CoreModule must be initialized before executeCacheAware is called.
 */
package fr.priralin.kmm.core.cache

import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.auth.SessionManager
import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.storage.CacheStorage
import java.io.File
import java.nio.charset.Charset
import java.time.Clock
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.cache.strategy.StrategyType.ASYNC_OR_CACHE
import fr.priralin.kmm.core.cache.strategy.StrategyType.CACHE_OR_ASYNC
import fr.priralin.kmm.core.cache.strategy.StrategyType.CACHE_THEN_ASYNC
import fr.priralin.kmm.core.cache.strategy.StrategyType.JUST_ASYNC
import fr.priralin.kmm.core.cache.strategy.StrategyType.JUST_CACHE
import fr.priralin.kmm.core.cache.strategy.StrategyType.NO_CACHE

/**
 * Stores each value as a JSON file in storage.directory, wrapped with the time it was written, under a
 * key scoped to the current user.
 */
class CacheManager(
    private val storage: CacheStorage,
    private val json: Json,
    private val sessionManager: SessionManager
) {
    // Scopes the key to the current user and keeps it safe to use as a file name
    private fun cacheKey(key: String) =
        "${sessionManager.getUserId() ?: "nosession"}_$key"
            .replace("\\W+".toRegex(), "_")

    /**
     * Returns the stored data or throws: empty or unreadable is CacheEmptyException, undecodable
     * is CacheDeserializationException, too old is CacheOutdatedException. A null ttl or force set
     * to true skips the age check entirely.
     */
    suspend fun <T> getCached(key: String, serializer: KSerializer<T>, force: Boolean, ttl: Long?): T {
        val cacheKey = cacheKey(key)
        SharedLogger.debug("Looking in cache for $cacheKey with ttl $ttl")
        // A file that is absent or unreadable is logged and reported as CacheException.CacheEmptyException
        // rather than rethrown as is.
        val content = try {
            File(storage.directory, cacheKey).readText()
        } catch (e: Throwable) {
            SharedLogger.warn("Fail to read from storage", e)
            null
        }
            ?: throw CacheException.CacheEmptyException("No cache found for key $cacheKey", null)
        val cache = try {
            json.decodeFromString(CacheWrapper.serializer(serializer), content)
        } catch (e: Exception) {
            SharedLogger.error("Error while decoding cache for $cacheKey", e)
            throw CacheException.CacheDeserializationException("Invalid cache for key $cacheKey", e)
        }
        if (ttl != null && !force) {
            val now = Clock.systemUTC().millis()
            val cachedDate = cache.cachedDate
            // The entry is valid while now is strictly before the write time plus ttl: written at
            // 1000 with ttl 500, a read at 1499 passes and a read at 1500 is outdated.
            val isCacheValid = now < cachedDate + ttl
            if (!isCacheValid) {
                SharedLogger.info("Cache was not found or invalid for $cacheKey")
                throw CacheException.CacheOutdatedException("Outdated cache for key $cacheKey", null)
            }
        }
        SharedLogger.info("Cache was found and considered valid for $cacheKey")
        return cache.data
    }

    /**
     * Deletes every file whose name starts with the scoped key, so for user 42 removing "user"
     * also deletes "42_user_list" and "42_users". Delete failures are ignored, and a null
     * directory listing makes this a no-op.
     */
    fun remove(key: String) {
        val cacheKey = cacheKey(key)
        storage.directory
            .listFiles()
            ?.filter { it.name.startsWith(cacheKey) }
            ?.forEach { runCatching { it.delete() } }
    }

    fun <T> put(key: String, value: T, serializer: KSerializer<T>) {
        val cacheKey = cacheKey(key)
        // A null value clears the entry instead of storing it, so a later getCached reports the
        // cache as empty. A failed write is only logged, and the caller is not told.
        if (value != null) {
            val now = Clock.systemUTC().millis()
            val cacheWrapper = CacheWrapper<T>(value, now)
            val jsonString = json.encodeToString(CacheWrapper.serializer(serializer), cacheWrapper)
            runCatching { File(storage.directory, cacheKey).writeText(jsonString, Charset.defaultCharset()) }
                .onFailure {
                    SharedLogger.error("Fail to write in storage", it)
                }
        } else {
            remove(key)
        }
    }

    /**
     * Both newRequest functions and from return an unconfigured request whose strategy defaults to
     * CACHE_OR_ASYNC.
     */
    companion object {
        fun <T> newRequest(key: String): CacheRequest<T> = CacheRequest<T>(key)
    }

    fun <T> newRequest(key: String): CacheRequest<T> = CacheRequest<T>(key)

    fun <T> from(key: String): CacheRequest<T> = CacheRequest<T>(key)

    class CacheRequest<T>(private val key: String) {
        internal lateinit var serializer: KSerializer<T>
        internal var block: (suspend () -> T)? = null
        internal var ttl: Long? = null
        internal var force: Boolean = false
        internal var strategyType: StrategyType = CACHE_OR_ASYNC

        internal fun build(): ResultFlow<T> {
            val strategy = CoreModule.instance?.let {
                when (strategyType) {
                    NO_CACHE -> it.noCacheStrategy
                    JUST_ASYNC -> it.justAsyncStrategy
                    ASYNC_OR_CACHE -> it.asyncOrCacheStrategy
                    CACHE_THEN_ASYNC -> it.cacheThenAsyncStrategy
                    CACHE_OR_ASYNC -> it.cacheOrAsyncStrategy
                    JUST_CACHE -> it.justCacheStrategy
                }
            } ?: throw IllegalStateException("CoreModule must be initialized before usage")

            // withAsync and a serializer must be set first: otherwise block!! throws
            // NullPointerException or the lateinit serializer throws
            // UninitializedPropertyAccessException.
            return ResultFlow.Factory.of(strategy.applyCacheAwareStrategy(block!!, key, serializer, ttl, force), strategyType)
        }

        fun setSerializer(serializer: KSerializer<T>) {
            this.serializer = serializer
        }

        fun withAsync(block: suspend () -> T) = apply { this.block = block }

        fun withStrategy(strategyTypeOverride: StrategyType) = apply { strategyType = strategyTypeOverride }

        fun withSerializer(serializer: KSerializer<T>) = apply { this.serializer = serializer }

        fun withTtl(ttl: Long?) = apply { this.ttl = ttl }

        // The flag reaches getCached as force, so an expired entry is still returned as valid.
        fun withExpiredCache(force: Boolean) = apply { this.force = force }

        fun executeCacheAware(): ResultFlow<T> = build()
    }
}

/** The cache request under the name its builder callers use. */
typealias StrategyBuilder<T> = CacheManager.CacheRequest<T>
