/*
 * Turns an upstream error into one Failure item, so collectors receive the error as data instead
 * of an exception.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

class ResultFlowErrorHandler : suspend (FlowCollector<@ParameterName(name = "collector") CachableResultWrapper<ResultWrapper.NoDataResult>>, @ParameterName(name = "error") Throwable) -> Unit {
    /**
     * The flags (false, true) match those ResultFlowCollector uses for Success.
     */
    override suspend fun invoke(collector: FlowCollector<@ParameterName(name = "collector") CachableResultWrapper<ResultWrapper.NoDataResult>>, error: Throwable) = collector.emit(CachableResultWrapper.Failure(false, true, error))
}
