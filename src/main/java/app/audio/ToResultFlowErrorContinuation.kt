/*
 * Emits e into the collector as a Failure marked invalid and as coming from cache.
 */
package app.audio

import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<CachableResultWrapper<*>>.toResultFlowError(e: Throwable) {
    emit(CachableResultWrapper.Failure(valid = false, fromCache = true, throwable = e))
}
