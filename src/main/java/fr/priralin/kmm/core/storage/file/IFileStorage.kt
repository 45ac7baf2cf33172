/*
 * Key-addressed file storage contract. Keys name files, deleteAll filters them by name, and
 * Boolean results report success.
 */
package fr.priralin.kmm.core.storage.file

import java.io.File

interface IFileStorage {
    suspend fun save(key: String, value: String)
    fun exists(key: String): Boolean
    suspend fun getStream(key: String): File?
    fun getFileUri(key: String): String
    suspend fun delete(key: String): Boolean
    suspend fun deleteAll(predicate: (String) -> Boolean): Boolean
    suspend fun deleteIncomplete(): Boolean
    suspend fun rename(oldKey: String, newKey: String): Boolean
}
