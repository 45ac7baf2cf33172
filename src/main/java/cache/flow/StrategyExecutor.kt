/*
 * Passes on only those results of a result flow that are terminated or that ask for intermediate
 * results. It does this by wrapping the downstream collector in a filtering collector before
 * collecting.
 */
package cache.flow

import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Filters the results of [flow] before forwarding them. */
internal class StrategyExecutor<T>(private val flow: ResultFlow<T>) : Flow<CachableResultWrapper<T>> {
    override suspend fun collect(collector: FlowCollector<CachableResultWrapper<T>>) {
        flow.collect(CacheFilterCollector(collector))
    }
}
