/*
 * Adds an operator that transforms the data of successful results and keeps the strategy and
 * failures.
 */
@file:JvmName("ResultFlowKt")

package fr.priralin.kmm.core.cache

import kotlinx.coroutines.flow.map

fun <T, R> ResultFlow<T>.mapResult(transform: (T) -> R): ResultFlow<R> {
    val flow = this.source.map {
        when (it) {
            is CachableResultWrapper.Success -> {
                // fromCache and lastResultExpected are carried over; an exception from transform
                // fails the flow, where onEachError's catch can report it.
                CachableResultWrapper.Success(
                    fromCache = it.fromCache,
                    lastResultExpected = it.lastResultExpected,
                    data = transform(it.data)
                )
            }

            is CachableResultWrapper.Failure -> it
        }
    }
    return ResultFlow.Factory.of(
        source = flow,
        strategyType = this.strategy
    )
}
