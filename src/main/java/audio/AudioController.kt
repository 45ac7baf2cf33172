package audio

import com.midezo.kmm.data.audio.AudioRemoteDataSource
import com.midezo.kmm.logic.audio.AudioManager
import fr.priralin.kmm.core.CoreModule
import kit.AuthSession

/**
 * An audio manager on the current CoreModule's cache and content client (as the audio presenter's), so a
 * later start's host is the one asked; built for each caller.
 */
internal val sharedAudioManager: AudioManager
    get() = CoreModule.getInstance().let { AudioManager(it.cacheManager, AudioRemoteDataSource(it.getRestClient("MideZoKit.REST_CONTENT"), AuthSession.json)) }

/**
 * Holds the given AudioManager; construction has no other side effects.
 */
internal class AudioController(val audioManager: AudioManager)
