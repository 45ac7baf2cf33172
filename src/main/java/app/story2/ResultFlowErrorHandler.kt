/*
 * Turns a thrown cause into one CachableResultWrapper.Failure, flagged fresh and cached, emitted
 * on the given collector.
 */
package app.story2

import app.flow.FlowCollector
import fr.priralin.kmm.core.cache.CachableResultWrapper

class ResultFlowErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<CachableResultWrapper<Any>>, cause: Throwable) {
        collector.emit(
            CachableResultWrapper.Failure(
                isFresh = true,
                hasCache = true,
                cause
            )
        )
    }
}
