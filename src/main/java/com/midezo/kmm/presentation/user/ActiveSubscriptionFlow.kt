/*
 * Wraps a profile result flow so that each collection sends upstream values through
 * ActiveSubscriptionCollector. Values without an active subscription then end collection with an
 * UnverifiedPredicateException.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveSubscriptionFlow(
    private val upstream: Flow<CachableResultWrapper<out ResultWrapper.DataResult<ProfileEntity?>>>
) : Flow<CachableResultWrapper<out ResultWrapper.DataResult<ProfileEntity?>>> {

    override suspend fun collect(collector: FlowCollector<CachableResultWrapper<out ResultWrapper.DataResult<ProfileEntity?>>>) {
        // A new gating collector is made for each collect call, so collectors share no state.
        upstream.collect(ActiveSubscriptionCollector(collector))
    }
}
