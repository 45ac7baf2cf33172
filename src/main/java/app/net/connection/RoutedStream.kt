/*
 * Pairs a peekable source and a data sink as duplex streams whose close reports completion to the
 * owner.
 */
package app.net.connection

import app.fs.DataSink
import app.fs.PeekableSource
import app.stream.DuplexChannel

class RoutedStream(
    source: PeekableSource,
    file: DataSink,
    val owner: StreamOwner
) : DuplexChannel.Streams(source, file) {
    override fun close() {
        owner.onStreamComplete(-1L, true, true, null)
    }
}
