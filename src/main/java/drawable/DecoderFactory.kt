/*
 * Chooses a frame decoder factory on each create call: DirectDecoder's from API 28 upward,
 * StreamDecoder's below it.
 */
package drawable

import android.os.Build
import image.bitmap.ImageDecoderFactory
import image.decoder.DirectDecoder
import image.decoder.StreamDecoder
import image.source.FrameDecoder

internal class DecoderFactory : ImageDecoderFactory {

    override fun create(): FrameDecoder.Factory =
        when {
            Build.VERSION.SDK_INT >= 28 -> DirectDecoder.Factory()
            else -> StreamDecoder.Factory()
        }
}
