/*
 * Turns a stream of cached results into payload-free results by collecting the upstream through
 * LogoutMapCollector.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LogoutMapFlow(
    private val flow: Flow<CachableResultWrapper<*>>,
) : Flow<CachableResultWrapper<ResultWrapper.NoDataResult>> {

    override suspend fun collect(
        collector: FlowCollector<CachableResultWrapper<ResultWrapper.NoDataResult>>
    ) {
        // The upstream is collected once for each call to collect on this flow.
        flow.collect(
            LogoutMapCollector(collector)
        )
    }
}
