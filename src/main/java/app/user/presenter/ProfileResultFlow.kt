/*
 * Turns each profile result from upstream into a Success wrapper for the downstream collector, one
 * output per input with no filtering.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProfileResultFlow(private val upstream: Flow<ResultWrapper.DataResult<ProfileEntity>>) : Flow<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>> {
    override suspend fun collect(collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>>) {
        // Each collect call collects the upstream anew, so a cold upstream runs again for each
        // collector.
        upstream.collect(ProfileCollector(collector))
    }

    private class ProfileCollector(private val collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>>) : FlowCollector<ResultWrapper.DataResult<ProfileEntity>> {
        override suspend fun emit(value: ResultWrapper.DataResult<ProfileEntity>) {
            // The flags are the constants false and true.
            collector.emit(CachableResultWrapper.Success(false, true, value))
        }
    }
}
