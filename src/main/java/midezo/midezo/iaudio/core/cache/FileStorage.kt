/*
 * Stores strings and kotlinx JSON values as files named by key in one folder under the app's files
 * directory, and creates that folder on construction. Loads log a warning and return null on any
 * failure, and saves replace the whole file.
 */
package midezo.midezo.iaudio.core.cache

import android.content.Context
import android.util.Log
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import java.io.File
import java.nio.charset.Charset

private const val LOG_TAG = "FileStorage"

internal class FileStorage(context: Context, folderName: String) {

    val fileDir by lazy { File(context.filesDir, folderName) }

    /**
     * Unknown keys in stored JSON are skipped, so files with extra fields still decode.
     */
    private val json by lazy { Json { ignoreUnknownKeys = true } }

    init {
        fileDir.let { folder ->
            if (!folder.exists() && !folder.mkdirs())
                throw RuntimeException("Couldn't create folder for cache ${folder.absolutePath}")
        }
    }

    fun exists(key: String): Boolean {
        val file = File(fileDir, key)
        return file.exists()
    }

    fun getOrNull(key: String): File? {
        return if (exists(key))
            File(fileDir, key)
        else null
    }

    fun lastFile(): File? {
        // Gives the most recently modified file, or null for an empty folder or when the folder
        // can't be listed.
        return fileDir.listFiles()?.maxByOrNull { it.lastModified() }
    }

    fun listFiles(): List<File> {
        // Sorted oldest first by modification time, and empty if listing fails.
        return fileDir.listFiles()?.toList()?.sortedBy { it.lastModified() } ?: emptyList()
    }


    fun <T> loadSerializable(file: File, serializer: KSerializer<T>): T? {
        return try {
            val json = file.readText(Charset.defaultCharset())
            return this.json.decodeFromString(serializer, json)
        } catch (ex: Exception) {
            Log.w(LOG_TAG, "Fail to load (file: ${file.name}) from FileStorage", ex)
            null
        }
    }

    fun save(key: String, value: String) {
        val file = File(fileDir, key)
        // outputStream truncates an existing file, so the new value replaces the old one rather
        // than being appended.
        file.outputStream().use {
            it.write(value.toByteArray(Charset.defaultCharset()))
        }
    }

    fun <T : Any> saveSerializable(key: String, value: T, serializer: KSerializer<T>) {
        val json = json.encodeToString(serializer, value)
        save(key, json)
    }

    fun <T> loadSerializable(key: String, serializer: KSerializer<T>): T? {
        return try {
            // A missing file throws FileNotFoundException, which is caught below, so an absent key
            // loads as null.
            val file = File(fileDir, key)
            val json = file.readText(Charset.defaultCharset())
            return this.json.decodeFromString(serializer, json)
        } catch (ex: Exception) {
            Log.w(LOG_TAG, "Fail to load (key: $key) from FileStorage", ex)
            null
        }
    }


}
