/*
 * Adapts a flow of untyped data results into a flow of no-data results, mapping each value through
 * LogoutResultMapper so whatever data it carried is dropped.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper.DataResult
import com.midezo.kmm.logic.ResultWrapper.NoDataResult
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.map
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LogoutFlow(
    private val source: Flow<CachableResultWrapper<DataResult<*>>> // Original flow
) : Flow<CachableResultWrapper<NoDataResult>> {
    override suspend fun collect(collector: FlowCollector<CachableResultWrapper<NoDataResult>>) {
        // Emits once per source value, in the same order.
        source.collect { value ->
            collector.emit(value.map(LogoutResultMapper))
        }
    }
}
