/*
 * Emits the cached wrapper and then the fetched one in a fixed order, with no staleness check
 * between them.
 */
package app.cache.strategy

import app.serializers.Codec
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.CacheStrategy
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CacheThenAsyncStrategy(cacheManager: CacheManager) : CacheStrategy(cacheManager) {

  override fun <T : Any> applyCacheAwareStrategy(
    asyncBlock: suspend () -> T,
    key: String,
    serializer: Codec<T>,
    maxAge: Long?,
    allowStale: Boolean
  ): Flow<CachableResultWrapper<T>> = flow {
    fromCache(key, serializer, allowStale, maxAge).apply { emit(this) }
    // This runs whatever the cached result was, so a collector gets two values, cached first,
    // unless a call throws.
    fetchAndCache(asyncBlock, key, serializer).apply { emit(this) }
  }

}
