/*
 * Bitmap cache that never returns a hit and discards every put and trim.
 */
package app.imagecache

import android.graphics.Bitmap

object NullBitmapCache : BitmapCache {
    override fun get(key: ImageKey): BitmapMemoryCache.CachedBitmap? = null
    override fun put(key: ImageKey, bitmap: Bitmap, shouldRecycle: Boolean) = Unit
    override fun onTrim(level: Int) = Unit
}
