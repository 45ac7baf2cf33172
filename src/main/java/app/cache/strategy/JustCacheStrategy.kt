/*
 * Emits exactly one wrapper from invokeCache and ends the flow.
 */
package app.cache.strategy

import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.CacheStrategy
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import kotlinx.coroutines.flow.flow

class JustCacheStrategy(cacheManager: CacheManager) : CacheStrategy(cacheManager) {

  override fun <T> applyCacheAwareStrategy(
    asyncBlock: suspend () -> T,
    key: String,
    serializer: KSerializer<T>,
    ttlValue: Long?,
    keepExpiredCache: Boolean
  ): Flow<CachableResultWrapper<T>> = flow {
    // asyncBlock is never invoked here; keepExpiredCache is passed before ttlValue, which is the
    // reverse of their parameter order.
    invokeCache(key, serializer, keepExpiredCache, ttlValue).apply { emit(this) }
  }

}
