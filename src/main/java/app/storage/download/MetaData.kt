/*
 * Pairs a file size with a progress value, either of which may be -1.
 */
package app.storage.download

data class MetaData(
    val fileSize: Long,
    val progress: Long,
)
