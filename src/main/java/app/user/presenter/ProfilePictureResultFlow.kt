/*
 * Relays profile-picture results as Success wrappers: collect hands a private adapter to the
 * upstream, and the adapter forwards each value to the outer collector.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProfilePictureResultFlow(private val upstream: Flow<ResultWrapper.DataResult<ProfileEntity>>) : Flow<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>> {
    override suspend fun collect(collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>>) {
        // Upstream exceptions are not caught here and end this collect call.
        upstream.collect(ProfilePictureCollector(collector))
    }

    private class ProfilePictureCollector(private val collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>>) : FlowCollector<ResultWrapper.DataResult<ProfileEntity>> {
        override suspend fun emit(value: ResultWrapper.DataResult<ProfileEntity>) {
            // The two flags stay fixed at false and true for every value.
            collector.emit(CachableResultWrapper.Success(false, true, value))
        }
    }
}
