/*
 * Lifts a stream of plain ResultWrapper values into cached NoDataResult results, delegating the
 * wrapping to ResetPasswordCollector.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ResetPasswordFlow(
    private val flow: Flow<ResultWrapper>,
    private val fromCache: Boolean,
) : Flow<CachableResultWrapper<ResultWrapper.NoDataResult>> {

    override suspend fun collect(
        collector: FlowCollector<CachableResultWrapper<ResultWrapper.NoDataResult>>
    ) {
        // Every value collected from the upstream gets the fromCache flag given at construction.
        flow.collect(
            ResetPasswordCollector(collector, fromCache)
        )
    }
}
