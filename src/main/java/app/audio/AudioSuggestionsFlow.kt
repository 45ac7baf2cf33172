/*
 * Adapts a flow of results into a flow of cache wrappers: each upstream value is re-emitted in
 * order as a Success marked as coming from cache and not as the last expected result.
 */
package app.audio

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.audio.AudioEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class AudioSuggestionsFlow(
    val source: Flow<ResultWrapper>
) : Flow<CachableResultWrapper<ResultWrapper.DataResult<List<AudioEntity>>>> {
    override suspend fun collect(
        collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<List<AudioEntity>>>>
    ) {
        source.collect { value ->
            collector.emit(
                CachableResultWrapper.Success(fromCache = true, lastResultExpected = false, data = value)
                    as CachableResultWrapper<ResultWrapper.DataResult<List<AudioEntity>>>
            )
        }
    }
}
