/*
 * Adapts a flow of plain topic data results into a flow of CachableResultWrapper values by routing
 * each upstream item through a ResultFlowCollector.
 */
package app.city.search

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.topic.TopicEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResultFlow(private val source: Flow<ResultWrapper.DataResult<List<TopicEntity>>>) :
    Flow<CachableResultWrapper<ResultWrapper.DataResult<List<TopicEntity>>>> {

    override suspend fun collect(collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<List<TopicEntity>>>>) {
        // A new wrapper is built on each collect call, so each downstream collector gets its own
        // adapter.
        val resultFlowCollector = ResultFlowCollector(collector)
        source.collect(resultFlowCollector)
    }

}
