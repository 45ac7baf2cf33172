/*
 * Hands out square ARGB_8888 bitmaps of one fixed side length from a Glide LruBitmapPool and takes
 * bitmaps back for reuse. The pool's byte limit comes from Glide's memory cache size estimate, and
 * the pool itself is only built on first use. One shared instance is obtained through getInstance.
 */
package app.bitmap

import android.content.ComponentCallbacks2
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator

class BitmapPool(context: Context, private val size: Int) {

    private val maxSize = (MemorySizeCalculator.Builder(context).build().memoryCacheSize).toLong()
    private val pool by lazy { LruBitmapPool(maxSize) }

    fun put(bitmap: Bitmap) {
        // Recycled bitmaps are never returned to the pool.
        if (!bitmap.isRecycled) {
            try {
                pool.put(bitmap)
            } catch (e: IllegalStateException) {
                Log.e("a", "put.IllegalStateException", e)
            }
        }
    }

    fun get(): Bitmap {
        var bitmap: Bitmap?
        try {
            bitmap = pool.get(size, size, CONFIG)
        } catch (e: IllegalStateException) {
            // On IllegalStateException the pool is trimmed and the request is retried once; a
            // second failure propagates to the caller.
            Log.e("a", "get.IllegalStateException", e)

            // trim the cache
            pool.trimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND)

            bitmap = pool.get(size, size, CONFIG)
        }
        bitmap!!
        Log.d("a", "get($size, $size); BITMAP=$bitmap")

        return bitmap
    }

    /** Empties the pool, so that its bitmaps' memory can be freed. */
    fun clear() = pool.clearMemory()

    companion object {

        private val CONFIG = Bitmap.Config.ARGB_8888

        @Volatile
        private var instance: BitmapPool? = null

        // Double-checked locking: once an instance exists, the context and size of later calls are
        // ignored.
        fun getInstance(context: Context, size: Int) = instance ?: synchronized(this) {
            instance ?: BitmapPool(context, size).also { instance = it }
        }
    }
}
