/*
 * Copies one read channel into two write channels in chunks of up to 4096 bytes, then closes both
 * targets, passing the cause on failure.
 */
package app.attributes

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.close

suspend fun copyToBoth(`this`: ByteReadChannel, first: ByteWriteChannel, second: ByteWriteChannel) {
    var error: Throwable? = null

    try {
        while (!`this`.isClosedForRead && (!first.isClosedForWrite || !second.isClosedForWrite)) {
            `this`.readRemaining(4096L).use { buffer ->
                try {
                    // writePacket consumes the packet it gets, so each target gets its own copy
                    // while use releases the original.
                    first.writePacket(buffer.copy())
                    second.writePacket(buffer.copy())
                } catch (cause: Throwable) {
                    // A failed write cancels the source and closes both targets
                    `this`.cancel(cause)
                    first.close(cause)
                    second.close(cause)
                }
            }
        }

        // A source closed with a cause rethrows it here, so both targets are closed with that
        // error below.
        `this`.closedCause?.let { throw it }
    } catch (cause: Throwable) {
        error = cause
    }

    try {
        if (error != null) {
            first.close(error)
            second.close(error)
        }
    } finally {
        first.close()
        second.close()
    }
}
