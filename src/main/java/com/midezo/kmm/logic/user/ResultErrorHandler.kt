/*
 * Emits a caught profile-flow error downstream as a cache failure, using the same false and true
 * flags as successes in ProfileFlowCollector.
 */
package com.midezo.kmm.logic.user

import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

object ResultErrorHandler {
    suspend fun handle(
        collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>>,
        error: Throwable
    ) {
        collector.emit(CachableResultWrapper.Failure(false, true, error))
    }
}
