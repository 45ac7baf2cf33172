/*
 * Emits no values of its own: collecting the cached profile source through
 * ExpiredSessionMapCollector ends in the SESSION_EXPIRED exception at the first cached value, or
 * completes if the cache emits nothing.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExpiredSessionMapFlow(private val source: Flow<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>>,
                            private val presenter: UserPresenter,
                            private val wrapper: CachableResultWrapper<*>
    ) : Flow<Nothing?> {
    override suspend fun collect(collector: FlowCollector<Nothing?>) {
        source.collect(ExpiredSessionMapCollector(collector, presenter, wrapper))
    }
}
