/*
 * Models one outcome of a cached load: a Success carrying data or a Failure carrying a throwable.
 * Each outcome is tagged with whether it came from the cache and whether it is the last result
 * expected. Derived flags classify the outcome, and getOrThrow unwraps it. The companion builds
 * outcomes directly, or turns each value of a Flow into a Success and its terminal error into a
 * Failure.
 */
package fr.priralin.kmm.core.cache

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

sealed class CachableResultWrapper<out T>(
    open val fromCache: Boolean,
    open val lastResultExpected: Boolean,
) {
    /**
     * Only a Failure whose throwable is a CacheException counts as stale, so a Success is never
     * stale.
     */
    val isStale: Boolean by lazy {
        this is Failure && throwable is CacheException
    }

    val isFailure: Boolean
        get() = this is Failure

    val isSuccess: Boolean
        get() = this is Success

    data class Success<T>(
        override val fromCache: Boolean,
        override val lastResultExpected: Boolean,
        val data: T,
    ) : CachableResultWrapper<T>(fromCache, lastResultExpected)

    data class Failure(
        override val fromCache: Boolean,
        override val lastResultExpected: Boolean,
        val throwable: Throwable,
    ) : CachableResultWrapper<Nothing>(fromCache, lastResultExpected)

    companion object {
        fun <T> wrapToCachableResult(data: T, fromCache: Boolean, lastResultExpected: Boolean): CachableResultWrapper<T> =
            Success(fromCache, lastResultExpected, data)

        fun wrapToCachableResult(throwable: Throwable, fromCache: Boolean, lastResultExpected: Boolean): CachableResultWrapper<Nothing> =
            Failure(fromCache, lastResultExpected, throwable)

        /** Each value of [flow] as a Success, its error as a Failure (the last result). */
        fun <T> mapToCachableResult(flow: Flow<T>, fromCache: Boolean): Flow<CachableResultWrapper<T>> =
            flow.map<T, CachableResultWrapper<T>> { Success(fromCache, true, it) }.catch { mapToCachableResult(it) }
    }

    fun getOrThrow(): T =
        when (this) {
            is Success -> data
            is Failure -> throw throwable
        }

    /**
     * For example, a cached, last-expected Failure holding a CacheOutdatedException renders as
     * "c,l/stale".
     */
    private val debugInfo by lazy {
        "${if (fromCache) "c" else "a"},${if (lastResultExpected) "l" else "x"}${if (isStale) "/stale" else ""}"
    }
}
