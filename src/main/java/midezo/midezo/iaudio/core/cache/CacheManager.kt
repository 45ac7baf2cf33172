/*
 * Keeps one process-wide cache holder whose player queue lives as JSON in a file under the key
 * IAUDIO.PLAYER_QUEUE. initialize must run before get, which otherwise throws
 * IllegalStateException.
 */
package midezo.midezo.iaudio.core.cache

import android.content.Context
import kotlinx.serialization.builtins.ListSerializer
import midezo.midezo.iaudio.core.entities.IAudioEntity

internal class CacheManager private constructor(
    context: Context,
) {

    lateinit var fileStorage: FileStorage

    /**
     * Each read decodes the file again and each write overwrites it, so no copy is held in memory.
     * A missing or undecodable file reads as an empty list.
     */
    var playerQueue: List<IAudioEntity>
        get() {
            return fileStorage.loadSerializable(
                "IAUDIO.PLAYER_QUEUE",
                ListSerializer(IAudioEntity.serializer()),
            )
                ?: emptyList()
        }
        set(value) {
            fileStorage.saveSerializable(
                "IAUDIO.PLAYER_QUEUE",
                value,
                ListSerializer(IAudioEntity.serializer()),
            )
        }

    companion object {

        private var instance: CacheManager? = null

        internal fun get(): CacheManager {
            return instance
            ?: throw IllegalStateException("CacheManager is not initialized. Call CacheManager.initialize(context) first.")
        }

        internal fun initialize(context: Context) {
            // Repeat calls keep the first instance and its storage.
            if (instance != null) return
            instance = CacheManager(context.applicationContext)
            instance?.fileStorage = FileStorage(context, "iaudio_cache")
        }

    }
}
