/*
 * Size policy that ignores the image size and returns the constructor flag.
 */
package app.imagecache

import policy.SizePolicy
import sizes.ImageSize

class FixedSizePolicy(
    private val enabled: Boolean,
) : SizePolicy() {
    override fun accepts(size: ImageSize): Boolean = enabled
}
