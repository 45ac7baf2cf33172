/*
 * Maps a Success's data through transform, keeping both flags, and returns a Failure unchanged.
 */
package fr.priralin.kmm.core.cache

fun <T, R> CachableResultWrapper<T>.map(transform: (T) -> R): CachableResultWrapper<R> {
    return when (this) {
        is CachableResultWrapper.Success -> CachableResultWrapper.Success(fromCache, lastResultExpected, transform(data))
        is CachableResultWrapper.Failure -> this
    }
}
