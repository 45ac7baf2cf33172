/*
 * Index 0 sizes and builds an in-memory cache from the device's memory class; any other index
 * detaches owner's surface z from its player and releases it.
 */
package app.imageloader

import android.app.ActivityManager

class MemoryCacheProvider(val receiver: Any?, val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> run {
            val context = (receiver as ImageLoaderContext).context
            // The budget is 20% of the memory class, or 15% on low-RAM devices; a failed query
            // keeps the default.
            var pct = 0.2
            try {
                val activityManager = A0.a_2.getSystemService(context, ActivityManager::class.java)!!
                if (activityManager.isLowRamDevice) {
                    pct = 0.15
                }
            } catch (e: Exception) {
            }
            val builder = I3.f_2()
            var cacheSize = 0
            if (pct > 0.0) {
                // 256 MB is used when the memory class can't be read; with the large-heap flag,
                // largeMemoryClass replaces memoryClass.
                var memoryClass = 256
                try {
                    val activityManager = A0.a_2.getSystemService(context, ActivityManager::class.java)!!
                    // 0x100000 is ApplicationInfo.FLAG_LARGE_HEAP
                    memoryClass = if ((context.applicationInfo.flags and 0x100000) != 0) activityManager.largeMemoryClass else activityManager.memoryClass
                } catch (e: Exception) {
                }
                val bytesPerKilobyte = 1024.0
                // memoryClass is in megabytes, so 0.2 × 256 × 1024 × 1024 = 53,687,091.2, which
                // truncates to 53,687,091 bytes.
                cacheSize = (pct * memoryClass * bytesPerKilobyte * bytesPerKilobyte).toInt()
            }
            val maxSize: I3.g_2 = when {
                // A non-positive size selects I3.a_2 instead of I3.e_2.
                cacheSize > 0 -> I3.e_2(cacheSize, builder)
                else -> I3.a_2(builder)
            }
            I3.d_2(maxSize, builder)
        }
        else -> run {
            val owner = receiver as Eg.j_2
            val player = owner.k
            if (player != null) {
                val surface = owner.z
                player.z()
                if (surface != null && surface === player.n) {
                    player.z()
                    player.w(null)
                    player.q(0, 0)
                }
            }
            val surface = owner.z
            surface?.release()
            owner.z = null
            Unit
        }
    }
}
