/*
 * Emits one Failure with the throwable to a profile-result collector; it does the same as
 * ToResultErrorFlowMapper's invoke.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

class ToResultThrowableMapper {
    suspend operator fun invoke(collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>>, throwable: Throwable) {
        collector.emit(CachableResultWrapper.Failure(false, true, throwable))
    }
}
