/*
 * Emits the error as a non-cache, last-expected Failure, which is how mapToCachableResult's catch
 * ends its flow.
 */
package fr.priralin.kmm.core.cache

import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> FlowCollector<CachableResultWrapper<T>>.mapToCachableResult(e: Throwable) {
    emit(CachableResultWrapper.Failure(fromCache = false, lastResultExpected = true, throwable = e))
}
