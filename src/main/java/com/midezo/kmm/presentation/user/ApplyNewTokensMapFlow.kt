/*
 * A cold flow that, on each collection, collects its source through an ApplyNewTokensMapCollector,
 * so every profile result reaches the caller already passed through ProfileResultMapper.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ApplyNewTokensMapFlow(private val source: Flow<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>>
    ) : Flow<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>> {
    override suspend fun collect(collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>>) {
        // Nothing is cached, so each collect collects the source again.
        source.collect(ApplyNewTokensMapCollector(collector))
    }
}
