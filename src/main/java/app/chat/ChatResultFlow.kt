/*
 * Turns a flow of chat DataResult values into a flow of CachableResultWrapper values, wrapping
 * each item as it arrives.
 */
package app.chat

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.chat.ChatResponseEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChatResultFlow(
    private val upstream: Flow<ResultWrapper.DataResult<ChatResponseEntity>>,
) : Flow<CachableResultWrapper<ResultWrapper.DataResult<ChatResponseEntity>>> {
    override suspend fun collect(collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ChatResponseEntity>>>) {
        // Each collect collects the upstream again, so its work reruns for every collector, and
        // every item passes through ResultCollector before it reaches the downstream.
        upstream.collect(ResultCollector(collector))
    }
}
