/*
 * Merges several list-result flows into one stream of Success values that each carry a null
 * profile, so downstream only learns that some source changed.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class CombinedUserDataFlow(private val flows: Array<Flow<CachableResultWrapper<ResultWrapper.DataResult<List<*>>>>>) : Flow<CachableResultWrapper.Success<ResultWrapper.DataResult<ProfileEntity?>>> {
    override suspend fun collect(collector: FlowCollector<CachableResultWrapper.Success<ResultWrapper.DataResult<ProfileEntity?>>>) {
        // The combined values are ignored: each combination emits an empty data result.
        combine(flows.asList()) { _ ->
            val result: ResultWrapper.DataResult<ProfileEntity?> = ResultWrapper.DataResult.create(null)
            CachableResultWrapper.Success(false, true, result)
        }.collect(collector)
    }
}
