/*
 * Emits the wrapper from fetchAndCache first, then emits a second value read through fromCache
 * only when that first result reports isStale(), so a collector receives one or two values.
 */
package app.cache.strategy

import app.serializers.Codec
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.CacheStrategy
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AsyncOrCacheStrategy(cacheManager: CacheManager) : CacheStrategy(cacheManager) {

  override fun <T : Any> applyCacheAwareStrategy(
    asyncBlock: suspend () -> T,
    key: String,
    serializer: Codec<T>,
    maxAge: Long?,
    allowStale: Boolean
  ): Flow<CachableResultWrapper<T>> = flow {
    // apply emits the fetched wrapper before the staleness check, so a collector sees it even when
    // a cache read follows.
    val asyncResult = fetchAndCache(asyncBlock, key, serializer).apply { emit(this) }
    if (!asyncResult.isStale()) return@flow
    emit(fromCache(key, serializer, allowStale, maxAge))
  }

}
