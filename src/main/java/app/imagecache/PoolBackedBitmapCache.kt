/*
 * Cache that never returns hits but forwards every stored bitmap to the pool, passing
 * BitmapSizes.sizeOf of the bitmap as byteCount.
 */
package app.imagecache

import android.graphics.Bitmap
import bitmaps.BitmapSizes

class PoolBackedBitmapCache(
    private val pool: BitmapPool,
) : BitmapCache {
    override fun get(key: ImageKey): BitmapMemoryCache.CachedBitmap? = null

    override fun put(key: ImageKey, bitmap: Bitmap, shouldRecycle: Boolean) {
        pool.put(key, bitmap, shouldRecycle, BitmapSizes.sizeOf(bitmap))
    }

    override fun onTrim(level: Int) = Unit
}
