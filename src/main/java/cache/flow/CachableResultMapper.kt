package cache.flow

import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector for Cachable result. Maps simple values of type T to CachableResultWrapper<T>. */
internal class CachableResultMapper<T>(private val upstream: FlowCollector<CachableResultWrapper<T>>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Every upstream value is forwarded as a Success. Nothing is dropped or turned into a
        // failure here.
        upstream.emit(CachableResultWrapper.Success(false, true, value))
    }
}
