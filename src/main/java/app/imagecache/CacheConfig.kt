/*
 * Bundles the cache store, memory cache and optional bitmap pool.
 */
package app.imagecache

import storage.CacheStore

internal class CacheConfig(
    val cacheStore: CacheStore,
    val memoryCache: BitmapCache,
    val bitmapPool: BitmapPool?
)
