/*
 * Lets a collector of typed profile results accept untyped cached results by casting each payload.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.map
import kotlinx.coroutines.flow.FlowCollector

internal class LoadUserMapCollector(
    private val collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity?>>>,
) : FlowCollector<CachableResultWrapper<*>> {

    override suspend fun emit(value: CachableResultWrapper<*>) {
        // Type arguments are erased, so only the DataResult class is checked at runtime.
        collector.emit(value.map { it as ResultWrapper.DataResult<ProfileEntity?> })
    }
}
