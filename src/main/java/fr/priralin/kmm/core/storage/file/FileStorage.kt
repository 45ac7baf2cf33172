/*
 * Process-wide facade that forwards every IFileStorage call to a replaceable delegate. Assigning
 * delegate redirects all later calls.
 */
package fr.priralin.kmm.core.storage.file

import java.io.File

object FileStorage : IFileStorage {
    /**
     * Built when the object is first initialized, which calls Factory.create().
     * DefaultFileStorage.Factory.fileDir must already be set at that point, or the lateinit read
     * throws.
     */
    var delegate: IFileStorage = DefaultFileStorage.Factory.create()

    const val FILE_STORAGE_FOLDER_NAME = "downloaded_files"

    override suspend fun save(key: String, value: String) {
        delegate.save(key, value)
    }

    override fun exists(key: String): Boolean {
        return delegate.exists(key)
    }

    override suspend fun getStream(key: String): File? {
        return delegate.getStream(key)
    }

    override fun getFileUri(key: String): String {
        return delegate.getFileUri(key)
    }

    override suspend fun delete(key: String): Boolean {
        return delegate.delete(key)
    }

    override suspend fun deleteAll(predicate: (String) -> Boolean): Boolean {
        return delegate.deleteAll(predicate)
    }

    override suspend fun deleteIncomplete(): Boolean {
        return delegate.deleteIncomplete()
    }

    override suspend fun rename(oldKey: String, newKey: String): Boolean {
        return delegate.rename(oldKey, newKey)
    }

}
