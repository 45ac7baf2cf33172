/*
 * Narrows untyped data results to profile results, mapping every value through DataResultMapper
 * during collection.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper.DataResult
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.map
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProfileFlow(
    private val source: Flow<CachableResultWrapper<DataResult<*>>> // Original flow
) : Flow<CachableResultWrapper<DataResult<ProfileEntity>>> {
    override suspend fun collect(collector: FlowCollector<CachableResultWrapper<DataResult<ProfileEntity>>>) {
        // A value whose data is not a ProfileEntity makes the cast throw here, ending collection
        // with that exception.
        source.collect { value ->
            collector.emit(value.map(DataResultMapper))
        }
    }
}
