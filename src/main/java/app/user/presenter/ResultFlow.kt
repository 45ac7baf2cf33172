/*
 * Adapts a flow of plain results into cachable results by wrapping each item as a Success. Items
 * are forwarded one by one as they arrive.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResultFlow(private val source: Flow<ResultWrapper.NoDataResult>) : Flow<CachableResultWrapper<ResultWrapper.NoDataResult>> {
    /**
     * Collecting this flow collects the source, with every item passing through the wrapping
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<CachableResultWrapper<ResultWrapper.NoDataResult>>) = source.collect(ResultFlowCollector(collector))

    class ResultFlowCollector(private val collector: FlowCollector<CachableResultWrapper<ResultWrapper.NoDataResult>>) : FlowCollector<ResultWrapper.NoDataResult> {
        // Every item is wrapped as Success(false, true, data), with the same flags the error
        // handler uses for Failure.
        override suspend fun emit(data: ResultWrapper.NoDataResult) = collector.emit(CachableResultWrapper.Success(false, true, data))
    }
}
