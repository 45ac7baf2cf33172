/*
 * Wraps plain ResultWrapper values into cached results before handing them to a NoDataResult
 * collector.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

internal class ResetPasswordCollector(
    private val collector: FlowCollector<CachableResultWrapper<ResultWrapper.NoDataResult>>,
    private val fromCache: Boolean,
) : FlowCollector<ResultWrapper> {

    override suspend fun emit(value: ResultWrapper) {
        // fromCache is fixed at construction, so every wrapped value carries the same flag. The
        // cast to a NoDataResult wrapper is unchecked.
        collector.emit(CachableResultWrapper.wrapToCachableResult(value, fromCache, true) as CachableResultWrapper<ResultWrapper.NoDataResult>)
    }
}
