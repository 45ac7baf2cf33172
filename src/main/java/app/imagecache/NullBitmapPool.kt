/*
 * Bitmap pool that stores nothing: lookups return null, no bitmap counts as reusable, and puts and
 * trims are ignored.
 */
package app.imagecache

import android.graphics.Bitmap

object NullBitmapPool : BitmapPool {
    override fun get(key: ImageKey): BitmapMemoryCache.CachedBitmap? = null
    override fun canReuse(bitmap: Bitmap): Boolean = false
    override fun put(
        key: ImageKey,
        bitmap: Bitmap,
        shouldRecycle: Boolean,
        byteCount: Int
    ) = Unit

    override fun onTrim(level: Int) = Unit
}
