/*
 * Wraps a downstream collector so that each topic data result it receives reaches that collector
 * as a CachableResultWrapper.Success.
 */
package app.city.search

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.topic.TopicEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

class ResultFlowCollector(private val collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<List<TopicEntity>>>>):
    FlowCollector<ResultWrapper.DataResult<List<TopicEntity>>> {

    // Each upstream result is forwarded as a non-cached entry.
    override suspend fun emit(value: ResultWrapper.DataResult<List<TopicEntity>>) {
        // hasNext is fixed to true here, so no result from this class marks itself as the last
        // one.
        collector.emit(CachableResultWrapper.Success(cached = false, hasNext = true, value))
    }

}
