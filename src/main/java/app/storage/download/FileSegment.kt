/*
 * One chunk of file bytes, its metadata, and whether it ends the stream.
 */
package app.storage.download

data class FileSegment(
    val bytes: ByteArray,
    val meta: MetaData,
    val isLast: Boolean,
)
