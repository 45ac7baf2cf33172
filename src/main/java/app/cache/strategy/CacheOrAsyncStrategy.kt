/*
 * Emits the wrapper from fromCache first, then calls fetchAndCache and emits its result only when
 * the cached wrapper reports isStale(), so a collector receives one or two values.
 */
package app.cache.strategy

import app.serializers.Codec
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.CacheStrategy
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CacheOrAsyncStrategy(cacheManager: CacheManager) : CacheStrategy(cacheManager) {

  override fun <T : Any> applyCacheAwareStrategy(
    asyncBlock: suspend () -> T,
    key: String,
    serializer: Codec<T>,
    maxAge: Long?,
    allowStale: Boolean
  ): Flow<CachableResultWrapper<T>> = flow {
    val cacheResult = fromCache(key, serializer, allowStale, maxAge).apply { emit(this) }
    // A result that is not stale ends the flow here, so asyncBlock is never run.
    if (!cacheResult.isStale()) return@flow
    emit(fetchAndCache(asyncBlock, key, serializer))
  }

}
