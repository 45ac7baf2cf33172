/*
 * Wraps a flow of cache-aware results together with the cache strategy that produced it, so
 * callers can attach callbacks for each outcome. Each operator adds a step to the current flow and
 * returns a new ResultFlow with the same strategy, so calls chain and run in chain order once
 * collected. Only onLoading reads the strategy, to decide when loading starts and ends. Instances
 * come only from the factory or toResultFlow, because the constructor is private.
 */
package fr.priralin.kmm.core.cache

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.cache.strategy.StrategyType as CachePolicy

class ResultFlow<T> private constructor(
    val source: Flow<CachableResultWrapper<T>>,
    val strategy: CachePolicy
) : AbstractFlow<CachableResultWrapper<T>>() {

    /**
     * Collection delegates to the wrapped flow, which already holds every chained step, so no
     * callback runs until a terminal collector subscribes.
     */
    override suspend fun collectSafely(collector: FlowCollector<CachableResultWrapper<T>>) {
        return source.collect(collector)
    }

    fun onEachError(action: (Throwable) -> Unit): ResultFlow<T> {
        return Factory.of(source = this
            .onEach {
                when (it) {
                    is CachableResultWrapper.Failure -> {
                        // Failure items are reported here but still passed downstream unchanged.
                        action.invoke(it.throwable)
                    }

                    else -> Unit
                }
            }.catch {
                // A thrown error is logged and reported, then the flow completes normally instead
                // of rethrowing; cancellation is not reported.
                if (it !is CancellationException) {
                    SharedLogger.debug(it.message ?: "Error without message")
                    SharedLogger.error(it.stackTraceToString(), null)
                    action.invoke(it)
                }
            },
            strategyType = strategy)
    }

    fun onEachSuccess(action: (T) -> Unit): ResultFlow<T> {
        return Factory.of(source = this
            .onEach {
                when (it) {
                    is CachableResultWrapper.Success -> {
                        action.invoke(it.data)
                    }
                    else -> Unit // failures are handled by [onEachError]
                }
            },
            strategyType = strategy)
    }

    // Reports the loading state: true when loading starts, false once a non-cached result or an error arrives
    fun onLoading(action: (Boolean) -> Unit): ResultFlow<T> {
        // Example with CACHE_THEN_ASYNC: collection starts and sends true, a cached item leaves
        // loading on, and the first non-cached item, success or failure, sends false.
        return Factory.of(source = this
            .onStart {
                // JUST_CACHE and CACHE_OR_ASYNC do not report loading when collection starts.
                when (strategy) {
                    CachePolicy.JUST_ASYNC -> action.invoke(true)
                    CachePolicy.JUST_CACHE -> {}
                    CachePolicy.CACHE_OR_ASYNC -> {}
                    CachePolicy.NO_CACHE -> action.invoke(true)
                    CachePolicy.CACHE_THEN_ASYNC -> action.invoke(true)
                    CachePolicy.ASYNC_OR_CACHE -> action.invoke(true)
                }
            }.catch {
                // An upstream exception sends false and is swallowed, which ends the flow, so an
                // onEachError chained after this call never sees that exception, only Failure
                // items.
                action.invoke(false)
            }.onEach { result ->
                when (strategy) {
                    CachePolicy.JUST_ASYNC -> {
                        // fromCache is checked on every item, failures included, so a non-cached
                        // failure also ends loading.
                        if (!result.fromCache) {
                            action.invoke(false)
                        }
                    }

                    // JUST_CACHE sends nothing at start and sends false only if a non-cached item
                    // arrives, so a stream of cached items reports nothing.
                    CachePolicy.JUST_CACHE -> {
                        if (!result.fromCache) {
                            action.invoke(false)
                        }
                    }

                    CachePolicy.CACHE_OR_ASYNC -> {
                        // CACHE_OR_ASYNC reports nothing at start, so a stale cached result is what turns
                        // loading on.
                        if (result.fromCache && result.isStale) {
                            action.invoke(true)
                        }
                        // So a fresh cached item alone reports nothing, while a stale cached item
                        // followed by a network item reports true, then false.
                        if (!result.fromCache) {
                            action.invoke(false)
                        }
                    }

                    CachePolicy.NO_CACHE -> {
                        if (!result.fromCache) {
                            action.invoke(false)
                        }
                    }

                    CachePolicy.CACHE_THEN_ASYNC -> {
                        if (!result.fromCache) {
                            action.invoke(false)
                        }
                    }

                    CachePolicy.ASYNC_OR_CACHE -> {
                        if (!result.fromCache) {
                            action.invoke(false)
                        }
                    }
                }
            },
            strategyType = strategy)
    }

    companion object {
        /**
         * Public entry point for wrapping a flow; it builds the same object as Factory.of.
         */
        fun <T> toResultFlow(source: Flow<CachableResultWrapper<T>>, strategyType: CachePolicy): ResultFlow<T> =
            Factory.of(source, strategyType)
    }

    internal object Factory {
        fun <T> of(
            source: Flow<CachableResultWrapper<T>>,
            strategyType: CachePolicy
        ): ResultFlow<T> {
            return ResultFlow(
                source = source,
                strategy = strategyType
            )
        }
    }
}
