package app.cache.strategy

import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.CacheStrategy
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import kotlinx.coroutines.flow.flow

class JustAsyncStrategy(cacheManager: CacheManager) : CacheStrategy(cacheManager) {

  override fun <T> applyCacheAwareStrategy(
    asyncBlock: suspend () -> T,
    key: String,
    serializer: KSerializer<T>,
    ttlValue: Long?,
    keepExpiredCache: Boolean,
  ): Flow<CachableResultWrapper<T>> = flow {
    // ttlValue and keepExpiredCache are ignored; the cache is never read, and exactly one fetched result
    // is emitted.
    invokeAsync(asyncBlock, key, serializer).apply { emit(this) }
  }

}
