package fr.priralin.kmm.core.file

import java.io.File

/**
 * Extension function to read a JVM [File] and returns a ByteArray with its content
 */
fun File.toByteArray(): ByteArray =
    readBytes()
