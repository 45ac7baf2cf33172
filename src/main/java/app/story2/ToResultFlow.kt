/*
 * Adapts SourceFlow to a Flow that emits each source item as a Success flagged fresh and cached.
 * No work happens until collect runs, and errors from the source propagate uncaught.
 */
package app.story2

import app.flow.Flow
import app.flow.FlowCollector
import app.flow.SourceFlow
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.story.StoryEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper

/**
 * Wrap SourceFlow result in CachableResultWrapper.
 */
class ToResultFlow(private val source: SourceFlow) :
    Flow<CachableResultWrapper<ResultWrapper.DataResult<StoryEntity>>> {
    override suspend fun collect(collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<StoryEntity>>>) {
        source.collect {
            collector.emit(CachableResultWrapper.Success(isFresh = true, hasCache = true, it))
        }
    }

}
