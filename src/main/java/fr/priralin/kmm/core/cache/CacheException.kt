/*
 * Three sealed subclasses share one base type, so a Failure holding any of them makes
 * CachableResultWrapper.isStale true.
 */
package fr.priralin.kmm.core.cache

sealed class CacheException(message: String?, cause: Throwable?) : Throwable(message, cause) {
    class CacheEmptyException(message: String?, cause: Throwable?) : CacheException(message, cause)
    class CacheOutdatedException(message: String?, cause: Throwable?) : CacheException(message, cause)
    class CacheDeserializationException(message: String?, cause: Throwable?) : CacheException(message, cause)
}
