package cache.flow

import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow wrapping each value of [upstream] into a [CachableResultWrapper]. */
internal class CacheFlowSource<T>(private val upstream: Flow<T>) : Flow<CachableResultWrapper<T>> {
    override suspend fun collect(collector: FlowCollector<CachableResultWrapper<T>>) {
        // Each collect starts a fresh upstream collection, wrapping values as they arrive.
        upstream.collect(CachableResultMapper(collector))
    }
}
