/*
 * Adapts a DiskLruCache to the Cache interface, naming each entry by the SHA-256 hex of the
 * caller's key. get wraps the inner get result as an editor, and edit wraps the inner edit result
 * as a snapshot. Committing an editor reopens its entry as a snapshot, and next on a snapshot
 * reopens it as an editor, each switch made under the owning cache's lock.
 */
package app.cache

import app.fs.ByteString.Companion.encodeUtf8
import app.fs.FileSystem
import app.fs.PlatformFileSystem
import app.fs.Source
import app.io.Path
import java.io.IOException

class DiskCache(maxSize: Long, directory: Path, fileSystem: PlatformFileSystem, source: Source) :
    Cache {

    private val fileSystem = fileSystem
    private val cache = DiskLruCache(maxSize, directory, fileSystem, source)

    override fun getFileSystem(): FileSystem {
        return fileSystem
    }

    @Throws(IOException::class)
    override fun get(key: String): Cache.Editor? {
        // get and edit must hash alike to reach one entry; hex output gives a 64-character name
        // whatever characters the key holds.
        val hashed = key.encodeUtf8().digest("SHA-256").hex()
        return cache.get(hashed)?.let { EditorImpl(it) }
    }

    @Throws(IOException::class)
    override fun edit(key: String): Cache.Snapshot? {
        val hashed = key.encodeUtf8().digest("SHA-256").hex()
        return cache.edit(hashed)?.let { SnapshotImpl(it) }
    }

    private class EditorImpl(
        private val editor: DiskLruCache.EditorHandle,
    ) : Cache.Editor {
        @Throws(IOException::class)
        override fun commit(): Cache.Snapshot? {
            // Holding the lock across complete and edit stops another caller acting on the entry
            // between them; a null from edit makes commit return null.
            return synchronized(editor.owner.lock) {
                editor.complete(true)
                editor.owner.edit(editor.entry.key)
            }?.let { SnapshotImpl(it) }
        }

        @Throws(IOException::class)
        override fun abort() {
            editor.complete(false)
        }
    }

    private class SnapshotImpl(
        private val snapshot: DiskLruCache.SnapshotHandle,
    ) : Cache.Snapshot {
        @Throws(IOException::class)
        override fun next(): Cache.Editor? {
            return synchronized(snapshot.owner.lock) {
                // Closing comes before the lookup so this snapshot no longer holds the entry when
                // it is reopened.
                snapshot.close()
                snapshot.owner[snapshot.entry.key]
            }?.let { EditorImpl(it) }
        }

        @Throws(IOException::class)
        override fun close() {
            snapshot.close()
        }

        // Metadata is kept at index 0 of the entry's sources, the body at index 1.
        override fun getMetadata(): Source {
            // Reading after close throws IllegalStateException.
            check(!snapshot.closed) { "snapshot is closed" }
            return snapshot.entry.sources[0]
        }

        override fun getData(): Source {
            check(!snapshot.closed) { "snapshot is closed" }
            return snapshot.entry.sources[1]
        }
    }

}
