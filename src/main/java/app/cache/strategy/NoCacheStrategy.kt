/*
 * Runs asyncBlock directly inside a channelFlow and sends a single wrapper, marked as not from
 * cache and as the last expected result.
 */
package app.cache.strategy

import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.CacheStrategy
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import kotlinx.coroutines.flow.channelFlow

class NoCacheStrategy(cacheManager: CacheManager) : CacheStrategy(cacheManager) {

  override fun <T> applyCacheAwareStrategy(
    asyncBlock: suspend () -> T,
    key: String,
    serializer: KSerializer<T>,
    ttlValue: Long?,
    keepExpiredCache: Boolean
  ): Flow<CachableResultWrapper<T>> = channelFlow {
    // A Throwable thrown by asyncBlock is sent as a Failure with the same flags, rather than
    // propagated to the collector.
    try {
      send(CachableResultWrapper.Success(fromCache = false, lastResultExpected = true, asyncBlock()))
    } catch (t: Throwable) {
      send(CachableResultWrapper.Failure(fromCache = false, lastResultExpected = true, t))
    }
  }

}
