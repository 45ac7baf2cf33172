/*
 * Stores string values as files in one directory, one file per key. Factory.storageDir must be
 * assigned before create(), or create() throws; isSet() lets callers check this first. Failures
 * are caught: reads return null, deletes return false and writes only log.
 */
package fr.priralin.kmm.core.storage

import fr.priralin.kmm.core.log.SharedLogger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.Charset

class CacheStorage internal constructor(
    internal val directory: File
) {

    object Factory {

        lateinit var storageDir: File

        fun isSet() = ::storageDir.isInitialized

        fun create(): CacheStorage {
            return CacheStorage(directory = storageDir)
        }
    }

    suspend fun clear() {
        // listFiles() yields null when the directory is missing or unreadable, so clearing then
        // does nothing.
        directory.listFiles()?.forEach { file ->
            runCatching { file.delete() }
        }
    }

    /**
     * Deletes only files whose names start with prefix, so keys sharing a prefix can be cleared
     * together.
     */
    suspend fun clear(prefix: String) {
        directory.listFiles()?.filter { file ->
            file.name.startsWith(prefix)
        }?.forEach { file ->
            runCatching { file.delete() }
        }
    }

    suspend fun delete(key: String): Boolean {
        return runCatching { File(directory, key).delete() }.getOrDefault(false)
    }

    suspend fun read(key: String): String? {
        return kotlin.runCatching {
            FileInputStream(File(directory, key)).use { stream ->
                stream.readBytes().decodeToString()
            }
        }
            .onFailure { SharedLogger.warn("Fail to read from storage", it) }
            .getOrNull()
    }

    suspend fun write(
        key: String,
        value: String
    ) {
        runCatching {
            FileOutputStream(File(directory, key)).use { stream ->
                stream.write(value.toByteArray(Charset.defaultCharset()))
            }
        }
            .onFailure { SharedLogger.error("Fail to write in storage", it) }
    }
}
