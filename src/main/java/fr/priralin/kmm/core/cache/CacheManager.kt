package fr.priralin.kmm.core.cache

import core.di.CoreModule
import fr.priralin.kmm.core.storage.FileStorage
import java.io.File
import java.nio.charset.Charset
import java.time.Clock
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import logging.Logger
import session.SessionManager
import app.cache.strategy.CachePolicy
import app.cache.strategy.CachePolicy.ASYNC_OR_CACHE
import app.cache.strategy.CachePolicy.CACHE_OR_ASYNC
import app.cache.strategy.CachePolicy.CACHE_THEN_ASYNC
import app.cache.strategy.CachePolicy.JUST_ASYNC
import app.cache.strategy.CachePolicy.JUST_CACHE
import app.cache.strategy.CachePolicy.NO_CACHE

/**
 * Stores each value as a JSON file in storage.dir, wrapped with the time it was written, under a
 * key scoped to the current user.
 */
class CacheManager(
    private val storage: FileStorage,
    private val json: Json,
    private val sessionManager: SessionManager
) {
    // Scopes the key to the current user and keeps it safe to use as a file name
    private fun cacheKey(key: String) =
        "${sessionManager.prefs.getString("KEY_USER_ID") ?: "nosession"}_$key"
            .replace("\\W+".toRegex(), "_")

    suspend fun <T> getCached(key: String, serializer: KSerializer<T>, force: Boolean, ttl: Long?): T {
        val cacheKey = cacheKey(key)
        Logger.debug("Looking in cache for $cacheKey with ttl $ttl")
        // A file that is absent or unreadable is logged and reported as CacheException.Missing
        // rather than rethrown as is.
        val content = try {
            File(storage.dir, cacheKey).readText()
        } catch (e: Throwable) {
            Logger.warn("Fail to read from storage", e)
            null
        }
            ?: throw CacheException.Missing("No cache found for key $cacheKey")
        val cache = try {
            json.decodeFromString(CacheWrapper.serializer(serializer), content)
        } catch (e: Exception) {
            Logger.error("Error while decoding cache for $cacheKey", e)
            throw CacheException.Invalid("Invalid cache for key $cacheKey", e)
        }
        // With no ttl, or when forced, any entry that decodes counts as valid. Example: written at
        // 1000 ms with a ttl of 500, it stays valid while now is below 1500.
        if (ttl != null && !force) {
            val now = Clock.systemUTC().millis()
            val cachedDate = cache.cachedDate
            val isCacheValid = now < cachedDate + ttl
            if (!isCacheValid) {
                Logger.info("Cache was not found or invalid for $cacheKey")
                throw CacheException.Outdated("Outdated cache for key $cacheKey")
            }
        }
        Logger.info("Cache was found and considered valid for $cacheKey")
        return cache.data
    }

    fun remove(key: String) {
        val cacheKey = cacheKey(key)
        // Deletes every file whose name starts with the scoped key, so removing "user" also
        // removes "user_profile". Failed deletions are ignored.
        storage.dir
            .listFiles()
            ?.filter { it.name.startsWith(cacheKey) }
            ?.forEach { runCatching { it.delete() } }
    }

    fun <T> put(key: String, value: T, serializer: KSerializer<T>) {
        val cacheKey = cacheKey(key)
        // A null value clears the entry instead of storing it.
        if (value != null) {
            val now = Clock.systemUTC().millis()
            val cacheWrapper = CacheWrapper(value, now)
            val jsonString = json.encodeToString(CacheWrapper.serializer(serializer), cacheWrapper)
            // Write failures are only logged, and the caller is not told.
            runCatching { File(storage.dir, cacheKey).writeText(jsonString, Charset.defaultCharset()) }
                .onFailure {
                    Logger.error("Fail to write in storage", it)
                }
        } else {
            remove(key)
        }
    }

    companion object {
        fun <T> newRequest(key: String): CacheRequest<T> = CacheRequest<T>(key)
    }

    class CacheRequest<T>(private val key: String) {
        internal lateinit var serializer: KSerializer<T>
        internal var block: (suspend () -> T)? = null
        internal var ttl: Long? = null
        internal var force: Boolean = false
        internal var strategyType: CachePolicy = CACHE_OR_ASYNC

        /**
         * CoreModule must be initialized, and both block and serializer set, before this is
         * called; otherwise it throws.
         */
        internal fun build(): ResultFlow<T> {
            val sm = CoreModule.instance?.let {
                when (strategyType) {
                    NO_CACHE -> it.noCacheStrategy.value
                    JUST_ASYNC -> it.justAsyncStrategy.value
                    ASYNC_OR_CACHE -> it.asyncOrCacheStrategy.value
                    CACHE_THEN_ASYNC -> it.cacheThenAsyncStrategy.value
                    CACHE_OR_ASYNC -> it.cacheOrAsyncStrategy.value
                    JUST_CACHE -> it.justCacheStrategy.value
                }
            } ?: throw IllegalStateException("CoreModule must be initialized before usage")

            return ResultFlow(sm.flow(block!!, key, serializer, ttl, force), strategyType)
        }

        fun serializer(serializer: KSerializer<T>) {
            this.serializer = serializer
        }
    }
}
