/*
 * Turns a thrown error into a CachableResultWrapper.Failure, so the error is delivered downstream
 * as a value.
 */
package app.city.search

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.topic.TopicEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

class ToResultFlowErrorHandler {

    suspend operator fun invoke(collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<List<TopicEntity>>>>,
                                error: Throwable) {
        // Uses cached false and hasNext true, the same flags ResultFlowCollector puts on its
        // Success values.
        collector.emit(CachableResultWrapper.Failure(cached = false, hasNext = true, error))
    }

}
