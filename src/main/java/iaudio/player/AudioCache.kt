/*
 * Builds a disk cache for media and a data-source factory that reads through it, going to the
 * default upstream source on a miss. Content lives in a fixed subfolder of the app cache
 * directory. It is evicted least recently used first once it passes a byte limit set from the
 * device's free memory at construction time.
 */
package iaudio.player

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

@SuppressLint("UnsafeOptInUsageError")
internal class AudioCache(context: Context) {

    val cacheFactory: CacheDataSource.Factory

    init {
        val cacheDirectory = File(context.cacheDir, "iaudio_file_cache")
        // The limit is availMem times the coefficient, truncated to a Long: 2,000,000,000 bytes
        // free gives a 2,000,000,000-byte cap, and that cap stays fixed for the cache's lifetime.
        val evictor = LeastRecentlyUsedCacheEvictor(
            context.applicationContext.getSystemService(ActivityManager::class.java)!!.run {
                val memoryInfo = ActivityManager.MemoryInfo()
                this.getMemoryInfo(memoryInfo)
                (memoryInfo.availMem * CACHE_COEFFICIENT).toLong()
            },
        )
        val cache = SimpleCache(
            cacheDirectory,
            evictor,
            StandaloneDatabaseProvider(context.applicationContext),
        )
        // FLAG_IGNORE_CACHE_ON_ERROR makes a read that hits a cache error continue from the
        // upstream source instead of failing.
        cacheFactory = CacheDataSource
            .Factory()
            .setUpstreamDataSourceFactory(
                DefaultDataSource.Factory(context.applicationContext),
            )
            .setCache(cache)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    companion object {
        private const val CACHE_COEFFICIENT = 1.0

        // Assigned once the audio module is initialized
        var instance: AudioCache? = null
    }
}
