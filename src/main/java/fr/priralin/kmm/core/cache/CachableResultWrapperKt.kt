/*
 * Helpers for CachableResultWrapper: map reshapes a Success's data and keeps its cache flags, and
 * onEmptyCache turns an empty-cache Failure into a Success holding a given default.
 */
@file:JvmName("CachableResultWrapperKt")

package fr.priralin.kmm.core.cache

/**
 * Transform [T] only.
 */
fun <T, R> CachableResultWrapper<T>.map(transform: T.() -> R): CachableResultWrapper<R> {
    // A Failure holds no data to transform, so it passes through unchanged.
    return when (this) {
        is CachableResultWrapper.Success ->
            CachableResultWrapper.Success(fromCache, lastResultExpected, data.transform())
        is CachableResultWrapper.Failure -> this
    }
}

fun <T> CachableResultWrapper<T>.onEmptyCache(onEmpty: T): CachableResultWrapper<T> {
    val throwable = (this as? CachableResultWrapper.Failure)?.throwable
    // A Success gives a null throwable and goes to else. Only CacheEmptyException becomes a
    // Success, and that Success is marked fromCache = true.
    return when (throwable) {
        is CacheException.CacheEmptyException ->
            CachableResultWrapper.Success(true, lastResultExpected, onEmpty)
        else -> this
    }
}
