package app.cache.strategy

import app.serializers.Codec
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.CacheStrategy
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class JustCacheStrategy(cacheManager: CacheManager) : CacheStrategy(cacheManager) {

  override fun <T : Any> applyCacheAwareStrategy(
    asyncBlock: suspend () -> T,
    key: String,
    serializer: Codec<T>,
    maxAge: Long?,
    allowStale: Boolean
  ): Flow<CachableResultWrapper<T>> = flow {
    // asyncBlock is never invoked; exactly one cache result is emitted, whether or not it is
    // stale.
    fromCache(key, serializer, allowStale, maxAge).apply { emit(this) }
  }

}
