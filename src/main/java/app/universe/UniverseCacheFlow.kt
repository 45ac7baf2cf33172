/*
 * Turns a cached result flow into a profile flow: collecting wraps the downstream collector in
 * CacheMapCollector, which unwraps each cached value and emits its data.
 */
package app.universe

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UniverseCacheFlow(private val cache: ResultFlow<Nothing?>) : Flow<ProfileEntity> {
    override suspend fun collect(collector: FlowCollector<ProfileEntity>) {
        cache.collect(CacheMapCollector(collector))
    }

    class CacheMapCollector(
        private val downstream: FlowCollector<ProfileEntity>,
    ) : FlowCollector<CachableResultWrapper<Nothing?>> {
        override suspend fun emit(value: CachableResultWrapper<Nothing?>) {
            // getOrThrow rethrows a failed result, and a value that is not a DataResult fails the
            // cast; either one ends the collection.
            downstream.emit((value.getOrThrow() as ResultWrapper.DataResult<ProfileEntity>).data)
        }
    }
}
