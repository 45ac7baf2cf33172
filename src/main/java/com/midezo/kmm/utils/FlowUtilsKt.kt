/*
 * Extension helpers that adapt coroutine flows and the cache library's ResultFlow: they unwrap and
 * map successful data, run side effects on data, paging, targeting and tracking fields, and
 * convert between plain flows and ResultFlow. Retry and repeat logic sits on plain flows, where a
 * value failing a check is turned into an exception so that retryWhen can re-collect upstream. The
 * functions share no state; only repeat keeps a counting map, captured once per call.
 */
package com.midezo.kmm.utils

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.tracking.TrackingEntity
import com.midezo.kmm.logic.tracking.isNotEmpty
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.mapResult
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.presentation.uiDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

internal fun <T, R> ResultFlow<ResultWrapper.DataResult<T>>.mapResultWrapper(
    transformer: (T) -> R,
): ResultFlow<ResultWrapper.DataResult<R>> {
    return this.mapResult {
        transformer.invoke(it)
    }
}

/**
 * Each value goes through a safe cast to the reified T, which widens the element type to T?.
 */
internal inline fun <reified T> Flow<T>.nullable() =
    this.map {
        it as? T
    }

internal inline fun <reified T> ResultFlow<ResultWrapper.DataResult<T>>.onEachData(
    noinline onEachData: (T) -> Unit,
) =
    this.onEachSuccess {
        onEachData(it.data)
    }

/**
 * The callback gets the page and hasNext fields as they are, so either one may be null.
 */
internal inline fun <reified T> ResultFlow<ResultWrapper.PaginatedResult<T>>.onEachPaginatedData(noinline onEachData: (T, Int?, Boolean?) -> Unit) =
    this.onEachSuccess {
        onEachData(it.data, it.page, it.hasNext)
    }

internal inline fun <reified R : ResultWrapper> ResultFlow<R>.onEachTargetingData(
    noinline onEachTargetingData: (Map<String, String>) -> Unit,
) =
    this.onEachSuccess {
        // Targeting maps that are empty never reach the callback.
        if (it.targeting.isNotEmpty()) {
            onEachTargetingData(it.targeting)
        }
    }

internal inline fun <reified R : ResultWrapper> ResultFlow<R>.onEachTrackingData(
    noinline onEachTrackingData: (TrackingEntity) -> Unit,
) =
    this.onEachSuccess {
        if (it.tracking.isNotEmpty()) {
            onEachTrackingData(it.tracking)
        }
    }

internal fun <T> Flow<T>.repeat(times: Int): Flow<T> {
    // The map is created once when repeat is called, not on each collection, so counts for equal
    // values (by equals and hashCode) carry across every collection of the returned flow.
    val classCountedMap = mutableMapOf<T, Int>()
    return this
        .transform { newValueToEmit ->
            val newCount = classCountedMap.getOrElse(newValueToEmit) { 0 } + 1
            classCountedMap[newValueToEmit] = newCount

            // With times = 2 and input A, A, A, only the second and third A are emitted; times of
            // 1 or less lets every value through.
            if (newCount >= times) {
                emit(newValueToEmit)
            }
        }
}

internal inline fun <reified T> Flow<T>.retryWhile(
    times: Long = 0,
    delay: Long = 0,
    noinline predicate: (T) -> Boolean,
): Flow<T> =
    this
        .map {
            if (!predicate(it)) throw UnverifiedPredicateException(it)
            it
        }
        .retryWhen { cause, attempt ->
            val attemptCondition = times.dec().let { if (it >= 0) attempt < times.dec() else true }
            (cause is UnverifiedPredicateException && attemptCondition)
                .also {
                    if (it) {
                        delay(delay)
                    }
                }
        }
        .flowOn(uiDispatcher)
        .catch {
            // Once retries run out, the last rejected value is emitted in place of the error; if
            // the cast to T fails, the exception is rethrown.
            when (it) {
                is UnverifiedPredicateException -> emit(it.data as? T ?: throw it)
                else -> throw it
            }
        }

/**
 * This blocks the calling thread. If block takes longer than timeMillis, withTimeout throws a
 * TimeoutCancellationException.
 */
internal fun <T> runBlockingWithTimeout(
    timeMillis: Long = 500,
    block: suspend () -> T,
) = runBlocking { withTimeout(timeMillis) { block() } }

internal inline fun <reified T> ResultFlow<ResultWrapper.DataResult<T>>.toFlow() =
    this
        .mapNotNull {
            // Failures are dropped unless no later result is expected, in which case their
            // throwable is thrown to the collector.
            when (it) {
                is CachableResultWrapper.Failure -> if (it.lastResultExpected) throw it.throwable else null
                is CachableResultWrapper.Success -> it.data.data
            }
        }

internal inline fun <reified R : ResultWrapper> Flow<R>.toResultFlow(fromCache: Boolean) =
    ResultFlow.toResultFlow(
        this
            .map {
                CachableResultWrapper.wrapToCachableResult(
                    flowResultWrapper = it,
                    fromCache = fromCache,
                    isLastResult = true,
                )
            }.catch {
                // Upstream errors become a failure wrapper marked as the last result, so
                // collectors see a value instead of an exception.
                emit(
                    CachableResultWrapper.wrapToCachableResult(
                        throwable = it,
                        fromCache = fromCache,
                        isLastResult = true,
                    ),
                )
            },
        StrategyType.JUST_ASYNC,
    )

/**
 * Values pair up by position, and the output ends when the shorter flow ends.
 */
internal fun <T1, T2, R> zip(flow1: Flow<T1>, flow2: Flow<T2>, transformer: (T1, T2) -> R): Flow<R> =
    flow1.zip(flow2) { t1, t2 -> transformer.invoke(t1, t2) }

/**
 * Variadic zip(transformer) operator.
 *
 * Returns a Flow by zipping the values of all [Flow] sources, one from each, and applying [transformer] to them.
 * Returns an empty flow when no source is given.
 *
 * No items will be emitted until all flows have been seen to emit at least one item.
 *
 * Errors from any source flow will stop zipping and will propagate downstream.
 */
internal fun <T, R> zip(
    vararg flows: Flow<T>,
    transformer: (List<T>) -> R
): Flow<R> {
    if (flows.isEmpty()) return emptyFlow()

    // The fold starts from single-element lists. For three flows emitting a, b and c, the steps
    // are [a], then [a, b], then [a, b, c].
    var combined = flows.first().map { listOf(it) }
    // With one flow this range is empty, so only the first flow, wrapped in lists, reaches the
    // transformer.
    for (i in 0..flows.lastIndex-1) {
        combined = zip(combined, flows[i+1]) { list, item ->
            list + item
        }
    }
    return combined.map(transformer)
}
