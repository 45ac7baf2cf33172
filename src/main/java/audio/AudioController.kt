package audio

import com.midezo.kmm.logic.audio.AudioManager

/**
 * Holds the given AudioManager; construction has no other side effects.
 */
class AudioController(private val audioManager: AudioManager) {

    init {
        lazy { }
    }
}
