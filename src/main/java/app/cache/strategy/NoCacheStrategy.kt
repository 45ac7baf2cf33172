package app.cache.strategy

import app.serializers.Codec
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.CacheStrategy
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class NoCacheStrategy(cacheManager: CacheManager) : CacheStrategy(cacheManager) {

  override fun <T : Any> applyCacheAwareStrategy(
    asyncBlock: suspend () -> T,
    key: String,
    serializer: Codec<T>,
    maxAge: Long?,
    allowStale: Boolean
  ): Flow<CachableResultWrapper<T>> = channelFlow {
    // Errors from asyncBlock are sent as a Failure instead of thrown, so the flow completes
    // normally; no cache method is called.
    try {
      send(CachableResultWrapper.Success(fromCache = false, async = true, asyncBlock()))
    } catch (t: Throwable) {
      send(CachableResultWrapper.Failure(fromCache = false, async = true, t))
    }
  }

}
