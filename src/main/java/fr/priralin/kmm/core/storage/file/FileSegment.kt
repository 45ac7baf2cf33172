/*
 * Pairs a chunk of bytes with its MetaData and a final-chunk flag.
 */
package fr.priralin.kmm.core.storage.file

internal data class FileSegment(val bytes: ByteArray, val meta: MetaData, val isLast: Boolean)
