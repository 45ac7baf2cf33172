/*
 * Wraps each chat result in a Success and forwards it to the downstream collector.
 */
package app.chat

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.chat.ChatResponseEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

internal class ResultCollector(
    private val downstream: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ChatResponseEntity>>>,
) : FlowCollector<ResultWrapper.DataResult<ChatResponseEntity>> {

    /**
     * Both flags are fixed, so every item forwarded carries the same two values.
     */
    override suspend fun emit(
        value: ResultWrapper.DataResult<ChatResponseEntity>,
    ): Unit = downstream.emit(CachableResultWrapper.Success(false, true, value))

}
