package fr.priralin.kmm.core.storage.file

/**
 * Pairs progress with fileSize, which may be UNKNOWN_SIZE (-1).
 */
data class MetaData(val fileSize: Long, val progress: Long) {
    companion object {
        const val UNKNOWN_SIZE: Long = -1L
    }
}
