package audio

import com.midezo.kmm.data.audio.AudioRemoteDataSource
import com.midezo.kmm.logic.audio.AudioManager
import fr.priralin.kmm.core.CoreModule
import kit.AuthSession

/**
 * The process's audio manager, on CoreModule's cache and content client; built on first use.
 */
internal val sharedAudioManager: AudioManager by lazy {
    CoreModule.getInstance().let { AudioManager(it.cacheManager, AudioRemoteDataSource(it.getRestClient("MideZoKit.REST_CONTENT"), AuthSession.json)) }
}

/**
 * Holds the given AudioManager; construction has no other side effects.
 */
internal class AudioController(val audioManager: AudioManager) {

    init {
        lazy { }
    }
}
