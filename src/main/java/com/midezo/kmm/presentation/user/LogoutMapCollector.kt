/*
 * Lets a collector of NoDataResult results accept any cached result by dropping the payload.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.map
import kotlinx.coroutines.flow.FlowCollector

internal class LogoutMapCollector(
    private val collector: FlowCollector<CachableResultWrapper<ResultWrapper.NoDataResult>>,
) : FlowCollector<CachableResultWrapper<*>> {

    override suspend fun emit(value: CachableResultWrapper<*>) {
        // A new NoDataResult is built for each emission, so the upstream payload is never
        // forwarded.
        collector.emit(value.map { ResultWrapper.NoDataResult() })
    }
}
