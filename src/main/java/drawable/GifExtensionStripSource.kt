/*
 * Rewrites GIF frame delays as bytes stream through. It reads from the wrapped source into a
 * lookahead buffer and scans that buffer for the 00 21 F9 04 graphic control extension marker,
 * copying everything through the marker to the sink. When the delay field that follows is below 2,
 * it is replaced by 10; all other bytes are forwarded unchanged.
 */
package drawable

import app.fs.Buffer
import app.fs.BufferedSource
import app.fs.ByteString
import app.fs.ForwardingSource

internal class GifExtensionStripSource(source: BufferedSource) : ForwardingSource(source) {
        private val buffer = Buffer()

        /**
         * Tops the lookahead buffer up to byteCount bytes with a single upstream read, returning
         * false when that read delivers fewer bytes than were missing.
         */
        private fun requireBytes(byteCount: Long): Boolean {
            val bufferRemaining = byteCount - buffer.size
            if (buffer.size >= byteCount) {
                return true
            }

            return super.read(buffer, bufferRemaining) == bufferRemaining
        }

        override fun read(sink: Buffer, byteCount: Long): Long {
            requireBytes(byteCount)
            // An empty buffer after topping up means upstream has nothing left, reported as -1.
            if (buffer.size == 0L) return if (byteCount == 0L) 0 else -1
            var bytesWritten = 0L
            do {
                var index = -1L
                do {
                    index = buffer.indexOf(GRAPHIC_CONTROL_MARKER.data[0], index + 1L, Long.MAX_VALUE)
                } while (index != -1L &&
                    (!requireBytes(GRAPHIC_CONTROL_MARKER.data.size.toLong()) || !buffer.rangeEquals(index, GRAPHIC_CONTROL_MARKER))
                )

                if (index == -1L) {
                    if (bytesWritten < byteCount) {
                        bytesWritten += buffer.read(sink, byteCount - bytesWritten)
                            .takeIf { it >= 0 } ?: 0L
                    }
                    return if (bytesWritten == 0L) -1 else bytesWritten
                }

                val previousInterest = index
                // Copies up to and including the four marker bytes, so buffer[0] is now the packed
                // field, buffer[1..2] the little-endian delay and buffer[4] the block terminator.
                bytesWritten += buffer.read(sink, previousInterest + 4)
                    .takeIf { it >= 0 } ?: 0L
                // Frame delays below 2 are rewritten to 10
                if (requireBytes(5)) {
                    val current = buffer[4].toInt()
                    if (current == 0) {
                        // Delay bytes 01 00 give 1, which is written out as 0A 00 (10); only the
                        // packed byte and the delay are replaced, and the next byte stays
                        // buffered.
                        val referenced = ((buffer[2].toInt() and 0xff) shl 8) or (buffer[1].toInt() and 0xff)
                        if (referenced < 2) {
                            sink.writeByte(buffer[0].toInt())
                            sink.writeByte(10)
                            sink.writeByte(0)
                            buffer.skip(3)
                        }
                    }
                }
            } while (true)
        }

        companion object {
            private val GRAPHIC_CONTROL_MARKER = ByteString.decodeHex("0021F904")
        }
    }
