/*
 * Wraps each profile result it receives as a cache success with the fixed flags false and true,
 * then passes it on to the downstream collector and suspends until that collector has taken it.
 */
package com.midezo.kmm.logic.user

import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

class ProfileFlowCollector(
    private val downstream: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>>
) : FlowCollector<ResultWrapper.DataResult<ProfileEntity>> {

    override suspend fun emit(value: ResultWrapper.DataResult<ProfileEntity>) {
        downstream.emit(
            CachableResultWrapper.Success(false, true, value)
        )
    }
}
