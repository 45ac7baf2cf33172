/*
 * Wraps a sink so that I/O failures go to onError instead of being thrown, and so that writes
 * after a failure discard their bytes.
 */
package app.cache

import app.fs.Buffer
import app.fs.Sink
import app.fs.Timeout
import java.io.EOFException
import java.io.IOException

internal class FaultHidingSink(
    private val sink: Sink,
    private val onError: (IOException) -> Unit,
) : Sink {
    /**
     * Set by any failed write, flush or close, but only write checks it, so flush and close still
     * reach the inner sink.
     */
    private var hasFailed = false

    @Throws(EOFException::class)
    override fun write(
        source: Buffer,
        byteCount: Long,
    ) {
        if (hasFailed) {
            // Skipping consumes the bytes so the caller's buffer shrinks by byteCount, as after a
            // real write.
            source.skip(byteCount)
            return
        }

        try {
            sink.write(source, byteCount)
        } catch (e: IOException) {
            hasFailed = true
            onError(e)
        }
    }

    override fun flush() {
        try {
            sink.flush()
        } catch (e: IOException) {
            hasFailed = true
            onError(e)
        }
    }

    override fun close() {
        try {
            sink.close()
        } catch (e: IOException) {
            hasFailed = true
            onError(e)
        }
    }

    override fun timeout(): Timeout = sink.timeout()
}
