/*
 * Emits a single Failure carrying the given throwable to a profile-result collector, with the
 * flags false and true.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

class ToResultErrorFlowMapper {
    suspend operator fun invoke(
        collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>>,
        throwable: Throwable,
    ) {
        // The throwable is wrapped in the Failure, not rethrown.
        collector.emit(CachableResultWrapper.Failure(
            false,
            true,
            throwable,
        ))
    }
}
