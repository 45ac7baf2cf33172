/*
 * Emits the given throwable as one Failure to a no-data result collector, using the flags false
 * and true.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

class ToResultFailureMapper {
    suspend operator fun invoke(collector: FlowCollector<CachableResultWrapper<ResultWrapper.NoDataResult>>, throwable: Throwable) {
        collector.emit(CachableResultWrapper.Failure(false, true, throwable))
    }
}
