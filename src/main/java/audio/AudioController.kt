package audio

import com.midezo.kmm.logic.audio.AudioManager

/**
 * Holds the given AudioManager; construction has no other side effects.
 */
internal class AudioController(val audioManager: AudioManager) {

    init {
        lazy { }
    }
}
