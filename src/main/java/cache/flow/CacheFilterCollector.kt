package cache.flow

import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector for the filter function.
 * Forwards a CachableResultWrapper if :
 * - intermediate results are requested.
 * - otherwise if the wrapped result is terminated.
 */
internal class CacheFilterCollector<T>(private val upstream: FlowCollector<CachableResultWrapper<T>>) : FlowCollector<CachableResultWrapper<T>> {

    override suspend fun emit(value: CachableResultWrapper<T>) {
        // Non-terminated results are dropped unless intermediate results were requested. In that
        // case only terminated results reach the collector.
        if (value.emitIntermediateResults.value || value.isTerminated()) upstream.emit(value)
    }
}
