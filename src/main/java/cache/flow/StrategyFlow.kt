/*
 * Turns filtered cache results back into plain values. Collecting wraps the downstream collector
 * so that each forwarded wrapper is replaced by what its getOrThrow returns.
 */
package cache.flow

import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each [CachableResultWrapper] forwarded by [strategy] to its wrapped value. */
internal class StrategyFlow<T>(private val strategy: StrategyExecutor<T>) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        strategy.collect(StrategyMapCollector(collector))
    }

    /** FlowCollector unwrapping each [CachableResultWrapper] */
    private class StrategyMapCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<CachableResultWrapper<T>> {
        override suspend fun emit(value: CachableResultWrapper<T>) {
            // Anything getOrThrow throws propagates out of collect to whoever collects this flow.
            downstream.emit(value.getOrThrow())
        }
    }
}
