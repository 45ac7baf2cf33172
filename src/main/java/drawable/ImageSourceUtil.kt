/*
 * Wraps an animated response body whose data begins with either GIF header in a buffered
 * GifExtensionStripSource, so its short frame delays are rewritten on read; any other body is
 * returned as given.
 */
package drawable

import app.fs.SourceUtils
import image.decoder.GifHeaders
import image.source.RealResponseBody
import image.source.ResponseBody

internal object ImageSourceUtil {

    fun wrap(data: ResponseBody, isAnimated: Boolean): ResponseBody {
        return if (isAnimated) {
            val source = data.source()
            if (source.rangeEquals(0, GifHeaders.ALTERNATE_HEADER) ||
                source.rangeEquals(0, GifHeaders.HEADER)
            ) {
                val modifiedSource =
                    SourceUtils.buffer(GifExtensionStripSource(data.source()))

                RealResponseBody(modifiedSource, data.fileSystem(), null)
            } else data

        } else data
    }
}
