/*
 * Adapts a flow of no-data results so that each one reaches the downstream collector wrapped as a
 * cached-result Success, in the same order and on the same coroutine.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccountDeleteResultFlow(private val upstream: Flow<ResultWrapper.NoDataResult>) : Flow<CachableResultWrapper<ResultWrapper.NoDataResult>> {
    override suspend fun collect(collector: FlowCollector<CachableResultWrapper<ResultWrapper.NoDataResult>>) {
        upstream.collect(AccountDeleteCollector(collector))
    }

    private class AccountDeleteCollector(private val collector: FlowCollector<CachableResultWrapper<ResultWrapper.NoDataResult>>) : FlowCollector<ResultWrapper.NoDataResult> {
        override suspend fun emit(value: ResultWrapper.NoDataResult) {
            // Every value becomes a Success, and the two flags are always false, then true.
            collector.emit(CachableResultWrapper.Success(false, true, value))
        }
    }
}
