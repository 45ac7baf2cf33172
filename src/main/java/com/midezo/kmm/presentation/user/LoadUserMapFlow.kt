/*
 * Presents an untyped stream of cached results as a typed profile stream by routing each element
 * through LoadUserMapCollector.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoadUserMapFlow(
    private val flow: Flow<CachableResultWrapper<*>>,
) : Flow<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity?>>> {

    override suspend fun collect(
        collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity?>>>
    ) {
        // The upstream is collected only when this flow is collected, and each downstream
        // collector gets its own adapter.
        flow.collect(
            LoadUserMapCollector(collector)
        )
    }
}
