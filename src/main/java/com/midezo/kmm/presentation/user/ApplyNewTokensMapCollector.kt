/*
 * Wraps a downstream collector so each profile result is converted with ProfileResultMapper before
 * being forwarded; ApplyNewTokensMapFlow installs one around every collection of its source.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.map
import kotlinx.coroutines.flow.FlowCollector
import mappers.ProfileResultMapper

class ApplyNewTokensMapCollector(
    private val collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>>
    ) : FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>> {
    override suspend fun emit(value: CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>) {
        // Each emission is mapped and forwarded in arrival order.
        val data = value.map(ProfileResultMapper.INSTANCE)
        collector.emit(data)
    }
}
