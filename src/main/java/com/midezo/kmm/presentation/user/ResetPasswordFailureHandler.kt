/*
 * Turns an error into a no-data CachableResultWrapper and emits it to the given collector, with
 * the cache flag fixed when the handler is built.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

class ResetPasswordFailureHandler(
    private val fromCache: Boolean
) {

    suspend operator fun invoke(
        collector: FlowCollector<CachableResultWrapper<out ResultWrapper.NoDataResult>>,
        error: Throwable
    ) {
        collector.emit(
            CachableResultWrapper.wrapToCachableResult<ResultWrapper.NoDataResult>(error, fromCache, true)
        )
    }
}
