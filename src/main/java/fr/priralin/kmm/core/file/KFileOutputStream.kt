package fr.priralin.kmm.core.file

import java.io.File

/**
 * Extension function to append bytes to a JVM [File]
 */
fun File.append(bytes: ByteArray, onError: (Throwable) -> Unit) {
    // Failures reach onError instead of being thrown; non-Exception Throwables still propagate.
    try {
        appendBytes(bytes)
    } catch (e: Exception) {
        onError(e)
    }
}
