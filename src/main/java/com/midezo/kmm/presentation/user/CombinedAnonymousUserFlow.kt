/*
 * Waits on several profile flows at once and replaces each combined emission with a successful
 * result holding a null profile, discarding what the sources held.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class CombinedAnonymousUserFlow(private val flows: Array<Flow<CachableResultWrapper<out ResultWrapper.DataResult<ProfileEntity>>>>
    ) : Flow<CachableResultWrapper.Success<ResultWrapper.DataResult<ProfileEntity>?>> {
    // Every combined emission is replaced by an empty anonymous profile result.
    override suspend fun collect(collector: FlowCollector<CachableResultWrapper.Success<ResultWrapper.DataResult<ProfileEntity>?>>) {
        // combine emits only once every flow has emitted at least once, then again on each later
        // emission from any of them.
        combine(*flows) {
            CachableResultWrapper.wrapToCachableResult<ResultWrapper.DataResult<ProfileEntity>?>(ResultWrapper.DataResult.of(null), false, true)
        }.collect(collector)
    }
}
