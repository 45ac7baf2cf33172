/*
 * Emits a single Failure that carries the caught exception to the given collector.
 */
package app.chat

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.chat.ChatResponseEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

internal class ResultErrorHandler(
    private val collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ChatResponseEntity>>>,
    private val cause: Throwable,
) {

    suspend operator fun invoke() {
        // The flags match those on ResultCollector's Success, so both outcomes share them.
        collector.emit(CachableResultWrapper.Failure(false, true, cause))
    }

}
