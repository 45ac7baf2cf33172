/*
 * Stores string values and files under a single root directory, treating each key as a file name
 * inside it. Factory.fileDir must be assigned before create() is called. Every method resolves
 * File(rootDirectory, key) afresh, so no state is cached between calls.
 */
package fr.priralin.kmm.core.storage.file

import fr.priralin.kmm.core.log.SharedLogger
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset

internal class DefaultFileStorage private constructor(private val rootDirectory: File) : IFileStorage {

    object Factory {
        /**
         * Reading this before assignment throws UninitializedPropertyAccessException, so check
         * isSet() first when unsure.
         */
        lateinit var fileDir: File

        fun isSet() = ::fileDir.isInitialized

        fun create(): DefaultFileStorage {
            return DefaultFileStorage(fileDir)
        }
    }

    override suspend fun save(key: String, value: String) {
        // Any failure is logged and swallowed, so callers cannot tell that a write failed. An
        // existing file is overwritten, not appended to.
        try {
            FileOutputStream(File(rootDirectory, key)).use {
                it.write(value.toByteArray(Charset.defaultCharset()))
            }
        } catch (e: Throwable) {
            SharedLogger.error(
                "Fail to write in storage",
                e
            )
        }
    }

    override fun exists(key: String): Boolean {
        return File(rootDirectory, key).exists()
    }

    override suspend fun getStream(key: String): File {
        return File(rootDirectory, key)
    }

    override fun getFileUri(key: String): String = File(rootDirectory, key).absolutePath

    override suspend fun delete(key: String): Boolean {
        return runCatching { File(rootDirectory, key).delete() }.getOrElse { false }
    }

    override suspend fun deleteAll(predicate: (String) -> Boolean): Boolean {
        // listFiles returns null when the root is not a readable directory, which is reported as
        // failure.
        val allFiles = rootDirectory.listFiles() ?: return false
        val filesToDelete = allFiles.filter { predicate(it.name) }
        // Having nothing to delete counts as success.
        if (filesToDelete.isEmpty()) {
            return true
        }
        // all stops at the first failed delete, leaving the remaining matches on disk.
        return filesToDelete.all { runCatching { it.delete() }.getOrElse { false } }
    }

    override suspend fun deleteIncomplete(): Boolean {
        return deleteAll { it.endsWith(".tmp") }
    }

    override suspend fun rename(oldKey: String, newKey: String): Boolean {
        val oldFile = File(rootDirectory, oldKey)
        val newFile = File(rootDirectory, newKey)
        // A missing source returns false; renameTo also returns false if the move itself fails.
        return if (oldFile.exists()) oldFile.renameTo(newFile) else false
    }
}
