package app.imagecache

import policy.SizePolicy
import sizes.ImageSize
import sizes.PixelSize
import java.io.File

object FileDescriptorSizePolicy : SizePolicy() {
    private val fdDirectory = File("/proc/self/fd")
    @Volatile
    private var requestCount = 0
    @Volatile
    private var hasFdHeadroom = true

    override fun accepts(size: ImageSize): Boolean {
        // Images smaller than 75 pixels on either side are never accepted.
        if (size is PixelSize && (size.width < 75 || size.height < 75)) return false

        // The counter and the flag change under one lock. The first recount happens on the 51st
        // call, and until then headroom is assumed.
        synchronized(this) {
            // The open file descriptors are counted again only every 50 calls.
            if (requestCount++ >= 50) {
                requestCount = 0
                // An unreadable directory counts as 0 descriptors, which keeps headroom true.
                hasFdHeadroom = (fdDirectory.list()?.size ?: 0) < 750
            }

            return hasFdHeadroom
        }
    }
}
