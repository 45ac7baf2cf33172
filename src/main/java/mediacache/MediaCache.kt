package mediacache

import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity

/**
 * The audio module's cache of the listening queue, installed once by the application.
 */
internal class MediaCache {
    var entries: List<IAudioEntity> = emptyList()

    companion object {
        @Volatile
        @JvmStatic
        var instance: MediaCache? = null
    }
}
