package app.cache.strategy

import app.serializers.Codec
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.CacheStrategy
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class JustAsyncStrategy(cacheManager: CacheManager) : CacheStrategy(cacheManager) {

  override fun <T : Any> applyCacheAwareStrategy(
    asyncBlock: suspend () -> T,
    key: String,
    serializer: Codec<T>,
    maxAge: Long?,
    allowStale: Boolean,
  ): Flow<CachableResultWrapper<T>> = flow {
    // maxAge and allowStale are ignored; fromCache is never called, and exactly one fetched result
    // is emitted.
    fetchAndCache(asyncBlock, key, serializer).apply { emit(this) }
  }

}
