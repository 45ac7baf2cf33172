package com.midezo.kmm.logic.user

import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Turns each profile result of the source flow into a cacheable success entry
class ProfileFlowAdapter(
    private val source: Flow<ResultWrapper.DataResult<ProfileEntity>>
) : Flow<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>> {

    /**
     * Each collection collects the source again and forwards every value, one wrapped entry per
     * input, in order.
     */
    override suspend fun collect(
        collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>>
    ) {
        source.collect(ProfileFlowCollector(collector))
    }
}
