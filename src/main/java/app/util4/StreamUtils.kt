/*
 * Copies one stream into another in 8 KiB chunks, and turns hex text into bytes, two characters
 * each.
 */
package app.util4

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

internal fun InputStream.copyStream(output: OutputStream) {
    val writeBuffer = ByteArray(8 * 1024)
    var bytesRead = this.read(writeBuffer)

    // read gives -1 only at the stream's end, so the loop stops there.
    while (bytesRead >= 0) {
        output.write(writeBuffer, 0, bytesRead)
        bytesRead = read(writeBuffer)
    }
}

public fun hexToBytes(payload: String): ByteArray {
    val os = ByteArrayOutputStream()
    var i = 0
    while (i < payload.length) {
        // A pair such as "1f" parses as base 16 to 31, written as one byte.
        os.write(
            Integer.parseInt(payload.substring(i, i + 2), 16)
        )
        i += 2
    }
    return os.toByteArray()
}
