/*
 * Returns a value chosen by index from receiver: 0 lazily builds one shared disk cache, 1 runs a
 * playback start step on an Eg.j_2 owner, and any other index reads K from a BaseArticleFragment.
 */
package app.imageloader

import android.os.Handler

import Eg.o_2

import com.evdarix.onereader.feature.article.BaseArticleFragment

import app.fs.D_2

import tv.melsadex.sdk.core.AdCore
import tv.melsadex.sdk.utils.logger.MelsadexLog

class DiskCacheProvider(val receiver: Any?, val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> run {
            val context = (receiver as ImageLoaderContext).context
            // The lock makes concurrent callers build the cache at most once; later calls return
            // the instance stored in O3.p_2.b.
            synchronized(O3.p_2.a) {
                var cache: D3.f_2? = O3.p_2.b
                if (cache == null) {
                    val builder = D3.a_2.a_3()
                    // Throws if the app has no cache directory; mkdirs makes sure the directory
                    // exists, and the cache goes in its image_cache subfolder.
                    val cacheDir = context.cacheDir ?: throw IllegalStateException("cacheDir == null")
                    cacheDir.mkdirs()
                    val file = cacheDir.resolve("image_cache")
                    builder.a = D_2.a_2.b(file)
                    cache = builder.a()
                    O3.p_2.b = cache
                }
                cache
            }
        }
        1 -> run {
            val owner = receiver as Eg.j_2
            val textureView = owner.x
            // With no surface texture yet but owner.y set, it only sets n to true and skips
            // starting the player.
            if (textureView?.surfaceTexture == null && owner.y != null) {
                MelsadexLog.d("MelsadexDynamicExoPlayer", "maybeStartPlayback mRequestNewAttach true : is attaching surface")
                owner.n = true
            } else {
                if (!owner.r) {
                    owner.r = true
                    owner.k?.v(true)
                }
                if (owner.m == null) {
                    // Handler() binds to the calling thread's Looper; the 300 ms delayed o_2 task
                    // is posted only while m is null.
                    val handler = Handler()
                    owner.m = handler
                    owner.f = 0L
                    handler.postDelayed(o_2(owner), 300)
                }
                val player = owner.k
                if (player != null && !player.h()) {
                    player.v(true)
                    val listener = owner.c
                    if (listener != null) {
                        listener.b.h.c(AdCore.c("notifyPlayerResumed()"))
                    }
                }
                owner.n = false
            }
            Unit
        }
        else -> (receiver as BaseArticleFragment).K
    }
}
